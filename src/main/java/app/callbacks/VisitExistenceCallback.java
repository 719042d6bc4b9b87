package app.callbacks;

import com.ralvotra.AppUtils;
import com.ralvotra.FormularioVisita;
import com.ralvotra.R;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.Objects;

/**
 * Result of looking up a Rutero for a client, user and date. A match shows an alert; no match
 * creates a new Rutero.
 */
public final class VisitExistenceCallback implements GetCallback{

	public final FormularioVisita visit;
	public final ParseObject client;

	public VisitExistenceCallback(final FormularioVisita visit, final ParseObject client) {
		this.visit = visit;
		this.client = client;
	}

	@Override
	public void done(Object object, Throwable e) {
		// The error is never read, so any null result leads to creation.
		final ParseObject result = (ParseObject) object;
		final ParseException error = (ParseException) e;
		final FormularioVisita fragment = visit;
		// Si existe la query de objeto macheado
		if (result != null) {
			// Ocultar el círculo de progreso
			fragment.setLoading(false);
			AppUtils.showAlert(fragment,
					fragment.getString(R.string.ya_existe_rutero),
					fragment.getString(R.string.ya_existe_rutero_mensaje));
		} else {
			// Creación de nuevo objeto en rutero
			ParseObject ruteroBD = new ParseObject("Rutero");
			ParseUser UsuarioLocal = ParseUser.getCurrentUser();
			String nombreUsuarioLocal = UsuarioLocal.getString("nombre");
			// Each requireNonNull here throws before the save if the user name, client pointer,
			// its location or the client name is missing.
			Objects.requireNonNull(nombreUsuarioLocal);
			ruteroBD.put("User", nombreUsuarioLocal);
			ruteroBD.put("UsuarioPointer", ParseUser.getCurrentUser());

			//obtener coordenadas de latitude y longitude para insertar en la visita
			ParseObject Cliente = client;
			Objects.requireNonNull(Cliente);
			ParseObject ClientePointer = Cliente
					.getParseObject("ClientePointer");
			Objects.requireNonNull(ClientePointer);
			ParseGeoPoint Coord_Actividad = ClientePointer
					.getParseGeoPoint("Ubicacion");
			Objects.requireNonNull(Coord_Actividad);

			ruteroBD.put("Coord_Actividad", Coord_Actividad);
			ruteroBD.put("ClientePointer", ClientePointer);
			ParseObject ClienteActu = Cliente
					.getParseObject("ClientePointer");
			Objects.requireNonNull(ClienteActu);
			String nombreCliente = ClienteActu.getString("Nombre");
			Objects.requireNonNull(nombreCliente);
			ruteroBD.put("Cliente", nombreCliente);
			// fechaRutero is the same value the lookup matched as checkIn_Fecha, so a
			// repeated submit for this client and user finds this record.
			ruteroBD.put("checkIn_Fecha",
					fragment.fechaRutero);
			// Loading is not cleared on this path; FormSaveHandler receives the outcome.
			ruteroBD.saveInBackground(new FormSaveHandler(fragment));
		}
	}

	public void done(ParseObject object, ParseException e) {
		done((Object) object, (Throwable) e);
	}
}
