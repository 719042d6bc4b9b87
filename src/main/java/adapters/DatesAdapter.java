/*
 * Shows each string of a list of dates as one text row, in list order.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotra.R;

import java.util.ArrayList;

public final class DatesAdapter extends RecyclerView.Adapter<DatesAdapter.DatesViewHolder> {

	/**
	 * Not copied, so a caller that changes it must notify the adapter.
	 */
	public final ArrayList<String> dates;

	public DatesAdapter(ArrayList<String> dates) {
		this.dates = dates;
	}

	@Override
	public DatesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dates_row, parent, false);
		return new DatesViewHolder(view);
	}

	@Override
	public void onBindViewHolder(DatesViewHolder holder, int position) {
		holder.text.setText(dates.get(position));
	}

	@Override
	public int getItemCount() {
		return dates.size();
	}

	/**
	 * Holds the single text view, looked up once when the row is created.
	 */
	public static final class DatesViewHolder extends RecyclerView.ViewHolder {
		public final TextView text;

		public DatesViewHolder(View itemView) {
			super(itemView);
			text = itemView.findViewById(R.id.list_content);
		}
	}
}
