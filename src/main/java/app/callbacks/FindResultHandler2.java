/*
 * Handles the results of Parse list queries for four callers. The kind given at construction
 * decides both the target's type and what is done with the rows. Kind 0 offers to reuse earlier
 * photo URIs on a visit form, 1 replaces pinned LastFecha entries with today's date, 2 wraps
 * client rows as items for a view model, and any other kind fills or hides a visit's photo
 * gallery. The typed done overload only forwards to the untyped one.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import adapters.GalleryAdapter;
import models.ClienteItem;
import models.FotoItem;
import app.planning.ItemListViewModel;
import com.ralvotra.AppUtils;
import com.ralvotra.FormularioVisita;
import com.ralvotra.R;
import com.ralvotra.VisitasDetalle;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

public final class FindResultHandler2 implements FindCallback {
    private final int kind;
    private final Object target;
    public FindResultHandler2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void done(Object result, Throwable error) {
        // Both casts run before the switch and accept null, so a null list or a null error passes
        // through them without failing.
        List objects = (List) result;
        ParseException e = (ParseException) error;
        switch (kind) {
            case 0:
                int default_value = FormularioVisita.DEFAULT_VALUE;
                if (e == null) {

                    ArrayList<Uri> fotos = new ArrayList<>();
                    for (Object objeto : objects) {
                        String foto = ((ParseObject) objeto).getString("foto");
                        Uri uri = Uri.parse(foto);
                        fotos.add(uri);
                        Log.i("Foto", "Si hay");
                    }
                    // The dialog appears only if at least one row was found. Yes hands the
                    // collected URIs to DialogClickListener2 with code 2, and No goes to
                    // PermissionDialogClickListener with code 1.
                    if (fotos.size() != 0) {
                        final FormularioVisita view = (FormularioVisita) this.target;
                        new AlertDialog.Builder(view)
                                .setTitle(view.getString(R.string.titulo_fotos_pre)).
                                setIcon(R.mipmap.ic_camara)
                                .setMessage(view.getString(R.string.mensaje_fotos_pre))
                                .setNegativeButton(view.getString(R.string.No), new PermissionDialogClickListener(1, view))
                                .setPositiveButton(view.getString(R.string.si), new DialogClickListener2(view, 2, fotos))
                                .show();

                    }
                } else {
                    Log.i("Foto", Objects.requireNonNull(e.getMessage()));
                }
                break;

            case 1:
                String fechaHoy = (String) this.target;
                ExecutorService executor = AppUtils.executor;
                if (e == null) {
                    // On success, every row that was found is unpinned. Both branches then pin a
                    // new LastFecha holding fechaHoy. The unpin and the pin are separate
                    // background tasks and are not chained.
                    ParseObject.unpinAllInBackground(objects);
                    ParseObject last = new ParseObject("LastFecha");
                    last.put("LastFecha", fechaHoy);
                    last.pinInBackground();
                } else {
                    ParseObject last = new ParseObject("LastFecha");
                    last.put("LastFecha", fechaHoy);
                    last.pinInBackground();
                }
                break;
            case 2:

                ItemListViewModel model = (ItemListViewModel) this.target;
                if (e == null) {
                    ArrayList<ClienteItem> clientes = new ArrayList<>();
                    for (Object cliente : objects) {
                        ParseObject clienteObject = (ParseObject) cliente;

                        ClienteItem item = new ClienteItem();
                        item.parseObject = clienteObject;
                        clientes.add(item);
                    }
                    // postValue may be called from a background thread, and observers receive the
                    // whole list as one update. When the query fails nothing is posted, so the
                    // previous value stays.
                    model.visitas.postValue(clientes);
                }
                break;
            default:
                VisitasDetalle detalle = (VisitasDetalle) this.target;
                // This branch checks only for an empty result. An empty list hides the whole
                // gallery container rather than showing an empty adapter.
                // A failed query gives no list; it hides the gallery as an empty one does.
                if (objects == null) objects = new ArrayList();
                if (!objects.isEmpty()) {
                    //TODO convertir todo esto a List.map(Object -> Object)
                    ArrayList<FotoItem> fotoItemsList = new ArrayList<>();
                    for (Object obj : objects) {
                        ParseObject pobjeto = (ParseObject) obj;
                        ParseFile file = pobjeto.getParseFile("foto");
                        // The URI comes from the uploaded file's URL, whereas kind 0 parses a
                        // stored foto string.
                        Uri uri = Uri.parse(file.getUrl());
                        FotoItem item = new FotoItem(uri);
                        fotoItemsList.add(item);
                    }
                    // The adapter is kept on detalle as well as attached to the recycler.
                    detalle.galleryAdapter = new GalleryAdapter(detalle, fotoItemsList, detalle);
                    detalle.fotosRecycler.setAdapter(detalle.galleryAdapter);
                } else {
                    detalle.fotosLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void done(List objects, ParseException e) {
        done((Object) objects, (Throwable) e);
    }
}
