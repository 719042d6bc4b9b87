/*
 * Wraps a Gestion ParseObject for lists. gestion stays null when the no-arg constructor is used.
 */
package models;

import com.parse.ParseObject;

/** One Gestion row (a visit or activity of the adviser). */
public class GestionItem {
    public ParseObject gestion;

    public GestionItem() {
    }

    public GestionItem(ParseObject gestion) {
        this.gestion = gestion;
    }
}
