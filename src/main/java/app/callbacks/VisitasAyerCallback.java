/*
 * Removes every visit a query found from the local datastore and logs each step; a failed query
 * leaves the local copies in place.
 */
package app.callbacks;

import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

public final class VisitasAyerCallback implements FindCallback<ParseObject> {

  @Override
  public void done(List<ParseObject> list, ParseException e) {
    if (e == null) {
      Log.d("RegistroActivityFragmen", "eliminarVisitasAyerQuery");

      for (ParseObject visita : list) {
        Log.d("RegistroActivityFragmen", "eliminarVisitasAyerLoop");
        visita.unpinInBackground();
      }
    }
  }
}
