package models;

import com.parse.ParseObject;

/** One planned check-in of the calendar (a Rutero row; its date is checkIn_Fecha). */
public class CheckInItem {
    public ParseObject object;

    public CheckInItem() {
    }

    public CheckInItem(ParseObject object) {
        this.object = object;
    }
}
