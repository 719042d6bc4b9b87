/*
 * Handles progress for one upload: it shows the row's circle and sets it to the percentage. At 100
 * it reveals the delete button and lowers the adapter's running count, and it re-enables the
 * button when that count reaches zero.
 */
package adapters;

import android.view.View;

import com.parse.ProgressCallback;

public final class UploadProgressCallback implements ProgressCallback {

	public final UploadAdapter adapter;
	public final UploadAdapter.UploadViewHolder holder;
	public final int position;

	public UploadProgressCallback(UploadAdapter adapter, UploadAdapter.UploadViewHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void done(Integer percentDone) {
		UploadAdapter ua = adapter;
		holder.progress.setVisibility(View.VISIBLE);
		int progress = percentDone;
		holder.progress.setProgress(progress);
		if (percentDone.intValue() == 100) {
			holder.deleteButton.setVisibility(View.VISIBLE);
			// Re-enable the button once the last photo has finished uploading
			if (--ua.running == 0) {
				ua.loadingListener.setBotonActivado(Boolean.TRUE);
			}
		}
	}
}
