/*
 * Applies one action to every object a Parse query found: mode 0 removes each from the local
 * datastore, and other modes queue its server delete with deleteEventually. On a query error
 * nothing is touched.
 */
package app.callbacks;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

public final class UnpinDeleteCallback implements FindCallback<ParseObject> {

  public final int mode;

  public UnpinDeleteCallback(final int mode) {
    this.mode = mode;
  }

  @Override public void done(List<ParseObject> id, ParseException e) {
    handleList(id, e);
  }

  public void handleList(List<ParseObject> list, ParseException e) {
    switch (mode) {
      case 0 -> {
        if (e == null) {
          for (ParseObject object : list) {
            object.unpinInBackground();
          }
        }
      }
      default -> {
        if (e == null) {
          for (ParseObject object : list) {
            object.deleteEventually();
          }
        }
      }
    }
  }
}
