/*
 * Adapter for the file rows: holds a list of FileApi items, binds each row's name, size, optional
 * date and a thumbnail or icon chosen by mime, and alternates row colours. Click handlers are
 * attached when a row is attached to the window and removed when it is detached. Clicks go to the
 * fragment's FileViewHolderListener: audio rows to onPlayClick with the holder, all others to
 * onFileClick. Local rows also get a delete popup. Holders implement IInstallable so the audio
 * player can switch a row between play and progress states.
 */
package ru.rentazo.ukmobile.ui.task.file;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.api.FileApi;
import ru.rentazo.ukmobile.databinding.ItemFileBinding;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.PicassoManager;
import ru.rentazo.ukmobile.utils.CropCurrentYearDateFormat;

import static ru.rentazo.ukmobile.utils.Constants.STATE_AUDIO_IDLE;
import static ru.rentazo.ukmobile.utils.Constants.STATE_AUDIO_LOADING;
import static ru.rentazo.ukmobile.utils.Constants.STATE_AUDIO_PLAYING;
import static ru.rentazo.ukmobile.utils.Constants.STATE_FILE;
import static ru.rentazo.ukmobile.utils.Constants.STATE_IMAGE;

public class FileRVAdapter extends RecyclerView.Adapter<FileRVAdapter.FileViewHolder> {
    /**
     * Backing list; getItems returns this list itself, so callers see and can change live
     * contents.
     */
    private final List<FileApi> items = new ArrayList<>();
    private final FileViewHolderListener listener;

    /**
     * Implemented by the fragment; onPlayClick receives the holder so playback can update that
     * row's state.
     */
    interface FileViewHolderListener {

        void onFileClick(FileApi file);

        void onPlayClick(FileApi file, IInstallable holder);
    }

    public FileRVAdapter(FileViewHolderListener listener) {
        this.listener = listener;
    }

    public void setItems(List<FileApi> list) {
        // Replaces the contents wholesale and redraws every row; an empty list simply clears the
        // adapter.
        if (!items.isEmpty()) {
            items.clear();
        }
        if (!list.isEmpty()) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<FileApi> getItems() {
        return items;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        var itemFileBinding = ItemFileBinding.inflate(LayoutInflater.from( parent.getContext() ), parent, false);
        return new FileViewHolder(itemFileBinding);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        holder.bind(items.get(position));

        // Even positions get the dark row colour, odd ones the light one, e.g. 0 dark, 1 light, 2
        // dark.
        int backgroundRes = (position % 2 == 0)
                ? R.color.colorRowDark
                : R.color.colorRowLight;

        holder.setBackgroundRes(backgroundRes);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void insertItem(FileApi file) {
        // New items go to the top, so the latest addition appears first.
        items.add(0, file);
        notifyItemInserted(0);
    }

    public void deleteItem(FileApi file) {
        if (items.contains(file)) {
            // The index is read before removal because notifyItemRemoved needs the old position;
            // an item not in the list is ignored.
            int pos = items.indexOf(file);
            items.remove(file);
            notifyItemRemoved(pos);
        }
    }

    @Override
    public void onViewAttachedToWindow(final FileViewHolder holder) {
        // A holder not yet bound to a position gets no listeners.
        final int pos = holder.getAbsoluteAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) return;
        final var file = items.get(pos);

        // Only local items get the delete menu; remote rows have their menu button hidden in bind.
        if (file.isLocale()) {
            holder.binding.menuButton.setOnClickListener(view -> {
                var menu = new PopupMenu(view.getContext(), view, Gravity.START);
                menu.inflate(R.menu.menu_delete);
                menu.setOnMenuItemClickListener(menuItem -> {
                    deleteItem(file);
                    return true;
                });
                menu.show();
            });
        }

        holder.binding.rootLo.setOnClickListener( view -> {

            // Image and "application/" rows, and any other mime except "audio/", go to
            // onFileClick; only audio starts playback.
            if (file.getMime().equals("image/") || file.getMime().equals("application/")) {
                listener.onFileClick(file);

            } else if (file.getMime().equals("audio/")) {
                listener.onPlayClick(file, holder);

            } else {
                listener.onFileClick(file);
            }

        });

    }

    @Override
    public void onViewDetachedFromWindow(FileViewHolder holder) {
        // Listeners are cleared on detach and set again on the next attach, so recycled holders
        // never keep another item's handlers.
        holder.binding.menuButton.setOnClickListener(null);
        holder.binding.rootLo.setOnClickListener(null);
    }


    static class FileViewHolder extends RecyclerView.ViewHolder implements IInstallable {

        private final CropCurrentYearDateFormat df = new CropCurrentYearDateFormat("d MMMM yyyy в H:mm", Locale.getDefault());

        private final ItemFileBinding binding;

        FileViewHolder(ItemFileBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void setBackgroundRes(int backgroundRes) {
            binding.rootLo.setBackgroundResource(backgroundRes);
        }

        void bind(FileApi ifile) {
            // The date is cleared first because holders are reused and a local item shows no date.
            binding.dateText.setText("");

            if (ifile.isLocale()) {
                binding.menuButton.setVisibility(View.VISIBLE);

            } else {
                binding.menuButton.setVisibility(View.GONE);
                // Remote rows show a date only when the file has a time.
                if( ifile.getTime() != null ) {
                    binding.dateText.setText( String.format( "Дата: %s", df.format( ifile.getTime() ) ) );
                }
            }

            binding.titleText.setText(ifile.getName());
            binding.sizeText.setText(getSizeFile(ifile));

            // The mime decides the icon: images load a thumbnail, audio shows the play icon, and
            // anything else shows the document icon.
            switch (ifile.getMime()) {
                case "image/":
                    setState(STATE_IMAGE);
                    if (ifile.isLocale()) {
                        // Local images are loaded from their file path and resized to 80x80;
                        // remote ones load the server preview.
                        PicassoManager.sharedInstance().loadLocally(itemView.getContext())
                                .load(ifile.getPath())
                                .resize(80, 80)
                                .into(binding.imageView);
                    } else {
                        PicassoManager.sharedInstance().loadFromRelease()
                                .load(getPreviewUrl(ifile.getGuid()))
                                .into(binding.imageView);
                    }
                    break;

                case "audio/":
                    // Any pending thumbnail load for this reused view is cancelled so it cannot
                    // overwrite the icon.
                    PicassoManager.sharedInstance().getPicasso().cancelRequest(binding.imageView);
                    setState(STATE_AUDIO_IDLE);
                    break;

                default:
                    PicassoManager.sharedInstance().getPicasso().cancelRequest(binding.imageView);
                    setState(STATE_FILE);
                    break;

            }

        }

        @Override
        public void setState(int state) {

            // Loading shows the progress spinner instead of the image; playing and idle both show
            // the play icon, and any unknown state shows the document icon.
            switch (state) {
                case STATE_IMAGE:
                    binding.imageView.setVisibility(View.VISIBLE);
                    binding.pbCenter.setVisibility(View.GONE);
                    break;

                case STATE_AUDIO_LOADING:
                    binding.imageView.setVisibility(View.GONE);
                    binding.pbCenter.setVisibility(View.VISIBLE);
                    break;

                case STATE_AUDIO_PLAYING:
                case STATE_AUDIO_IDLE:
                    binding.imageView.setVisibility(View.VISIBLE);
                    binding.imageView.setImageResource(R.drawable.ic_player_play);
                    binding.pbCenter.setVisibility(View.GONE);
                    break;

                default:
                    binding.imageView.setVisibility(View.VISIBLE);
                    binding.imageView.setImageResource(R.drawable.ic_file_doc);
                    binding.pbCenter.setVisibility(View.GONE);
                    break;
            }
        }

        private String getSizeFile(FileApi file) {
            String result;

            // Below 1024 the size is in bytes, below 1024*1024 it is divided by 1024, and above
            // that by 1024*1024; e.g. 500 takes the byte branch and 2048 the kilobyte branch.
            if (file.getSize() < 1024) {
                result = String.format("Размер: %s байт", file.getSize());

            } else if (file.getSize() < ( 1024 * 1024 )) {
                result = String.format("Размер: %s кб.", (file.getSize()) / 1024);

            } else {
                result = String.format("Размер: %s мб.", (file.getSize()) / ( 1024 * 1024) );

            }

            return result;
        }

        private String getPreviewUrl(String fileGuid) {
            // Same URL layout as the fragment's download URL, ending in "preview" instead of
            // "download".
            return String.format(
                    "%s/%s/%s/%s/%s/%s",
                    DataManager.sharedInstance().getUser().getUrl(),
                    "api",
                    "v1807",
                    "File",
                    fileGuid,
                    "preview"
            );
        }
    }
}
