/*
 * Finds dates that have no plan by comparing them against check-in records, for one of two view
 * models chosen by the constructor. Each result's checkIn_Fecha string is appended to
 * checkedDates. Every entry of allDates missing from that list is then collected as unchecked. The
 * FlagViewModel variant publishes only whether any such date exists, while the ClientesViewModel
 * variant publishes the list itself. Both done overloads lead into handleResult; when a
 * ParseException is present, neither LiveData changes.
 */
package app.callbacks;

import android.util.Log;

import app.planning.ClientesViewModel;
import app.planning.FlagViewModel;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class QueryResultCallback implements FindCallback {
    public final androidx.lifecycle.ViewModel target;
    /**
     * This caller-supplied list is mutated: fetched dates are appended to it. Reusing it across
     * queries therefore accumulates earlier entries.
     */
    public final List checkedDates;
    public final List allDates;
    public final int kind;
    
    public final void handleResult(List objects, ParseException parseException) {
        switch (kind) {
        case 0:
            FlagViewModel flagModel = (FlagViewModel) target;
            if (parseException == null) {
                Iterator itO = objects.iterator();
                while (itO.hasNext()) {
                    
                    checkedDates.add(((ParseObject) itO.next()).getString(
                            "checkIn_Fecha"));
                }
                ArrayList unchecked = new ArrayList();
                Iterator itF = allDates.iterator();
                while (itF.hasNext()) {
                    String next = (String) itF.next();
                    // contains scans the list, so the comparison costs allDates size times
                    // checkedDates size. Duplicate dates in allDates stay duplicated in unchecked.
                    if (!checkedDates.contains(next)) {
                        unchecked.add(next);
                    }
                }
                // For example, allDates ["01","02"] with check-ins ["01"] gives unchecked ["02"],
                // size 1, so the flag becomes true. When every date has a check-in the flag
                // becomes false.
                if (unchecked.size() > 0) {
                    Log.i("Fecha sin plan",
                            unchecked.toString());
                    flagModel.fechasSinPlan.setValue(true);
                } else {
                    flagModel.fechasSinPlan.setValue(false);
                }
                break;
            }
            break;
        case 1:
            ClientesViewModel clientesFragment = (ClientesViewModel) target;
            clientesFragment.getClass();
            if (parseException == null) {
                Iterator it2O = objects.iterator();
                while (it2O.hasNext()) {
                    checkedDates.add(((ParseObject) it2O.next()).getString(
                            "checkIn_Fecha"));
                }
                ArrayList<String> unchecked = new ArrayList<>();
                Iterator it2F = allDates.iterator();
                while (it2F.hasNext()) {
                    String next = (String) it2F.next();
                    if (!checkedDates.contains(next)) {
                        unchecked.add(next);
                    }
                }
                Log.i("Fechas sinplanificar",
                        unchecked.toString());
                // Publishes the whole list, which is empty when every date has a check-in.
                clientesFragment.pendingDays.setValue(unchecked);
            }
            break;
        }
    }
    
    @Override
    public final void done(Object obj, Throwable th) {
        switch (kind) {
        default:
            List objects = (List) obj;
            ParseException parseException = (ParseException) th;
            handleResult(objects, parseException);
        }
    }

    @Override
    public final void done(List objects, ParseException parseException) {
        done((Object) objects, (Throwable) parseException);
    }
    
    /**
     * Fixes kind at 0 for the flag model. The parameter order differs from the ClientesViewModel
     * constructor below, which fixes kind at 1.
     */
    public QueryResultCallback(ArrayList obj, ArrayList alfa, FlagViewModel viewModel) {
        this.kind = 0;
        this.checkedDates = obj;
        this.allDates = alfa;
        this.target = viewModel;
    }
    
    public QueryResultCallback(ClientesViewModel viewModel, ArrayList obj, ArrayList alfa) {
        this.kind = 1;
        this.target = viewModel;
        this.checkedDates = obj;
        this.allDates = alfa;
    }
    
}
