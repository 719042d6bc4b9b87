/*
 * Acts as both a Parse save callback and a LiveData observer; kind and the types of target and
 * extra pick its role. As a save callback, kind 0 records a saved upload file on an UploadAdapter.
 * Kind 2 copies a saved object's id onto a second object and pins it, and any other kind finishes
 * or retries the lunch check-in of a RegistroActivityFragment. As an observer, it draws a
 * profile's efficiency pie chart and then counts the user's closed clients for the current month.
 */
package adapters;

import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.Observer;

import app.callbacks.FragmentTaskRunnable;
import app.callbacks.ParseCallbackDispatcher;
import app.callbacks.MultiCallback2;
import chartdata.ChartData;
import chartdata.PieData;
import chartdata.PieDataSet;
import chartdata.PieEntry;
import chartsets.DataSet;
import chartutils.ChartUtils;
import app.planning.CountersViewModel;
import app.planning.VisitaViewModel;

import com.google.android.gms.maps.GoogleMap;

import com.ralvotra.MiPerfilFragment;
import com.ralvotra.RegistroActivityFragment;
import com.github.mikephil.charting.charts.PieChart;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class ParseSaveCallback implements SaveCallback, Observer {

	/**
	 * Selects the branch in handleSaveResult; onChanged ignores it and always treats target as a
	 * MiPerfilFragment.
	 */
	public final int kind;
	public final Object target;
	/**
	 * Its type depends on the role: a ParseFile for kind 0, a ParseObject for kind 2, a
	 * ParseGeoPoint for other kinds, and an Integer for the observer.
	 */
	public final Object extra;

	public ParseSaveCallback(Object target, int kind, Object extra) {
		this.kind = kind;
		this.target = target;
		this.extra = extra;
	}

	@Override
	public void done(ParseException t) {
		handleSaveResult((ParseException) t);
	}

	@Override
	public void onChanged(Object t) {
		MiPerfilFragment f = (MiPerfilFragment) target;
		// Not used for drawing; it is passed on to the dispatcher that observes gestionados.
		Integer efi = (Integer) extra;
		Integer efic = (Integer) t;

		// A null value draws nothing and starts no count.
		if (efic != null) {
			String s = efic + "%";
			f.efficiencyText.setText(s);
			int value = efic;
			f.renderPieChart.setHoleRadius(40.0F);
			f.renderPieChart.setDrawCenterText(true);
			f.renderPieChart.setCenterText(value + "%");
			f.renderPieChart.setCenterTextSizePixels(40.0F);
			f.renderPieChart.getDescription().a = false;
			f.renderPieChart.setRotationEnabled(true);
			f.renderPieChart.a();
			ArrayList entries = new ArrayList<>();
			// Two slices that add up to 100: a value of 72, for example, gives slices of 72 and
			// 28.
			entries.add(new PieEntry(value, Integer.valueOf(0)));
			entries.add(new PieEntry(100 - value, Integer.valueOf(1)));
			PieDataSet dataSet = new PieDataSet(entries, "% Eficiencia");
			dataSet.sliceSpace = ChartUtils.dpToPx(3.0F);
			dataSet.colors = f.chartColors;
			ChartData data = new PieData(dataSet);
			for (DataSet set : (ArrayList<DataSet>) data.dataSets) {
				set.applyDefaults();
			}
			f.renderPieChart.setData(data);
			PieChart chart = f.renderPieChart;
			chart.C = null;
			chart.setLastHighlighted(null);
			chart.invalidate();
			f.renderPieChart.invalidate();

			// Count the closed clients of the current month for the current user
			CountersViewModel counters = f.vm;
			// "-MM-yyyy" formats the current month and year, such as "-03-2024". It is matched as a
			// substring of checkIn_Fecha.
			DateFormat format = new SimpleDateFormat("-MM-yyyy", Locale.getDefault());
			ParseQuery query = ParseQuery.getQuery("Gestion");
			query.whereEqualTo("Usuario", ParseUser.getCurrentUser());
			query.whereContains("checkIn_Fecha", format.format(new Date()));
			query.whereEqualTo("Tipo", "cliente");
			query.whereEqualTo("Gestion", "Cliente cerrado");
			query.countInBackground(new MultiCallback2(6, counters));
			// The observer is tied to the fragment's view lifecycle, so it stops receiving values
			// once that view is destroyed.
			counters.gestionados.observe(f.getViewLifecycleOwner(), new ParseCallbackDispatcher(f, 2, efi));
		}
	}

	public void handleSaveResult(ParseException e) {
		switch (kind) {
			case 0:
				UploadAdapter ua = (UploadAdapter) target;
				ParseFile pf = (ParseFile) extra;
				// A failed save leaves the file out of uploadedFiles, and nothing here reports the
				// failure.
				if (e == null)
					ua.uploadedFiles.add(pf);
				break;
			case 2:
				ParseObject obj = (ParseObject) target;
				ParseObject obj2 = (ParseObject) extra;
				handleObjectIdSave(obj, obj2, e);
				break;
			default:
				RegistroActivityFragment raf = (RegistroActivityFragment) target;
				ParseGeoPoint point = (ParseGeoPoint) extra;
				if (e == null) {
					Log.d("RegistroActivityFragmen", "saveAlmuerzoInPin");
					GoogleMap mapController = raf.googleMap;
					if (mapController != null) {
						mapController.clear();
					}
					VisitaViewModel visitaViewModel = raf.registroViewModel;
					Boolean b = Boolean.TRUE;
					visitaViewModel.almuerzoAbierto.setValue(b);
					(raf.handler = new Handler()).post(new FragmentTaskRunnable(raf, 6));
					raf.updateEstadoAlmuerzo(true);
					Log.i("visitaAlmuerzo", "trues");
				} else {
					Log.d("RegistroActivityFragmen", "saveAlmuerzoInPinError");
					// On failure, the same point is passed to saveAlmuerzoCheckIn.
					raf.saveAlmuerzoCheckIn(point);
				}
				break;
		}
	}

	/**
	 * Only after a successful save, the saved object's new id is written into obj2 under
	 * "objectId" and obj2 is pinned to the local datastore.
	 */
	private void handleObjectIdSave(ParseObject obj, ParseObject obj2, ParseException e) {
		if (e == null) {
			String objectId = obj.getObjectId();
			obj2.put("objectId", objectId);
			obj2.pinInBackground();
			Log.i("objectId", objectId);
		}
	}
}
