/*
 * Wraps one ParseObject for client lists and plan screens. The no-arg constructor leaves
 * parseObject null until it is assigned.
 */
package models;

import com.parse.ParseObject;

import java.io.Serializable;

/** One client row (a Clientes ParseObject, or a row of another class shown in a client-style list). */
public class ClienteItem implements Serializable {
    public ParseObject parseObject;

    public ClienteItem() {
    }

    public ClienteItem(ParseObject parseObject) {
        this.parseObject = parseObject;
    }
}
