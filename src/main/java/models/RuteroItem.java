/*
 * Wraps a Rutero ParseObject. CalendarFragment reads its checkIn_Fecha, Cliente and ClientePointer
 * fields.
 */
package models;

import com.parse.ParseObject;

/** One Rutero row (a client planned for a date, checkIn_Fecha). */
public class RuteroItem {
    public ParseObject object;

    public RuteroItem() {
    }

    public RuteroItem(ParseObject object) {
        this.object = object;
    }
}
