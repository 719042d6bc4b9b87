/*
 * Handles three kinds of clicks, chosen by kind, with target and extra cast to the types each
 * branch expects. Kind 0 opens an image gallery for a client from a list of URIs. Kind 1 starts
 * saving a visit form by first looking for a matching Rutero record, and VisitExistenceCallback
 * decides what happens next. Any other kind shows a zone picker dialog for the register screen. If
 * the kind does not match the given target, the first cast throws a ClassCastException.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotra.AppUtils;
import com.ralvotra.ClientesSingle;
import com.ralvotra.FormularioVisita;
import com.ralvotra.R;
import com.ralvotra.RegisterFragment;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import adapters.ZonaAdapter;
import gallery.DrawerHost;
import gallerycallbacks.GalleryCallbacks;
import header.HeaderInfo;
import util.BitmapHelper;
import slider.SliderImage;

public final class ClickActionListener implements View.OnClickListener{
	public final int kind;
	public final Object target;
	public final Object extra;

	public ClickActionListener(final Object target, final int kind, final Object extra) {
		this.kind = kind;
		this.target = target;
		this.extra = extra;
	}

	@Override
	public final void onClick(View view) {
		switch (kind){
			case 0:{
				//Ver fotos
				ClientesSingle instance = (ClientesSingle) target;
				ArrayList<Uri> uriArray = (ArrayList<Uri>) extra;
				ArrayList<SliderImage> imagesList = new ArrayList<>();
				// Each URI is parsed as a URL only to check it. A malformed one is logged and left
				// out, so the gallery can get fewer images than URIs, or none at all.
				for (Uri uri : uriArray) {
					try {
						URL url = new URL(uri.toString());
						//agrega a la lista declarada
						imagesList.add(new SliderImage(url.toString()));
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
				}
				// The gallery dialog gets its images, duration and header from this bundle, so
				// every entry must be in place before setArguments. The 5000 duration is stored as
				// a long under "DURATION".
				androidx.fragment.app.FragmentManager fragmentManager = instance.getSupportFragmentManager();
				long duration = 5000;
				HeaderInfo headerInfo = new HeaderInfo();
				Bundle bundle = new Bundle();
				bundle.putSerializable("IMAGES", imagesList);
				bundle.putLong("DURATION", duration);
				String pascalCase = BitmapHelper.capitalize(instance.clienteObject.getString("Nombre"));
				headerInfo.title = pascalCase;
				ParseFile parseFile = ParseUser.getCurrentUser().getParseFile("foto");
				// Throws NullPointerException when the current user has no "foto" file, so the
				// gallery is not shown for such a user.
				Objects.requireNonNull(parseFile);
				headerInfo.imageUrl = parseFile.getUrl();
				String direccion1 = instance.clienteObject.getString("Direccion");
				headerInfo.description = direccion1;
				GalleryCallbacks callbacks = new GalleryCallbacks();
				DrawerHost drawerHost = new DrawerHost();
				bundle.putSerializable("HEADER_INFO", headerInfo);
				drawerHost.setArguments(bundle);
				drawerHost.callbacks = callbacks;
				drawerHost.show(fragmentManager, "b");
			}
			break;
			case 1:{
				//subir el formulario al parse
				final FormularioVisita fragment = (FormularioVisita) target;
				final ParseObject nextParseObject = (ParseObject) extra;
				// Loading is turned on before the date check, so every branch below must turn it
				// off. The else branch does it right here, and the query path leaves it to
				// VisitExistenceCallback and what it calls.
				fragment.setLoading(true);
				//si tiene fecha, buscar un rutero existente antes de crearlo
				if (fragment.fechaRutero != null) {
					ParseQuery<ParseObject> query = ParseQuery.getQuery("Rutero");
					// Objeto del cliente
					ParseObject Cliente2 = nextParseObject;
					Objects.requireNonNull(Cliente2);
					ParseObject ClientePointer2 = Cliente2.getParseObject("ClientePointer");
					query.whereEqualTo("ClientePointer", ClientePointer2);
					ParseUser UsuarioLocal = ParseUser.getCurrentUser();
					query.whereEqualTo("UsuarioPointer", UsuarioLocal);
					// This matches on client pointer, current user and fechaRutero.
					// VisitExistenceCallback writes the same three values when it creates a
					// record, so a second tap for the same client and date finds the first.
					query.whereEqualTo("checkIn_Fecha", fragment.fechaRutero);
					query.getFirstInBackground(new VisitExistenceCallback(fragment, nextParseObject));
				} else {
					fragment.setLoading(false);
					AppUtils.showAlert(fragment, fragment.getString(R.string.elegir_fecha), fragment.getString(R.string.elegir_fecha_mensaje));
				}
			}
			break;
			default:{
				// For any kind other than 0 and 1, the target must be a RegisterFragment and extra
				// must be the view that holds registerFragment, which is used as the inflate
				// parent.
				RegisterFragment instance = (RegisterFragment) target;
				View view2 = (View) extra;
				Context context = instance.context;
				List<String> zoneNames = instance.zoneNames;
				//enlazar el layout custom con el diseño principal
				View zonaList = LayoutInflater.from(context)
						.inflate(R.layout.zonas_list, (ViewGroup) view2.findViewById(R.id.registerFragment), false);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				//referrir la vista al objeto AlertDialog.Builder
				builder.setView(zonaList);
				//enlazar el recycler para definir las características y comportamiento
				final RecyclerView recyclerView = zonaList.findViewById(R.id.rvCate);
				//enlazar el alertdialog al builder para obtener su instancia
				AlertDialog alertDialog = builder.create();
				recyclerView.setLayoutManager(
						new LinearLayoutManager(context));
				// The adapter receives the zone names, the fragment and the dialog that was
				// already created, which is why create is called before the adapter is built.
				ZonaAdapter adapter = new ZonaAdapter(zoneNames, instance, alertDialog);
				recyclerView.setAdapter(adapter);
				builder.setCancelable(true);
				alertDialog.show();
			}
			break;
		}
	}
}
