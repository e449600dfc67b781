/*
 * Shows a full-screen dialog that pages through photos given as an array of path or URL strings,
 * starting at a chosen one. getInstance packs the array and the start string into the fragment
 * arguments. onCreateView reads them back, attaches a PhotoPagerAdapter to the pager and jumps to
 * the index found by getIndexOfFile. Each page is a zoomable PhotoView filled through the shared
 * Picasso instance. The fragment's one progress bar is hidden when a page load succeeds or fails,
 * and a failure also opens a server error dialog.
 */
package ru.rentazo.ukmobile.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Callback;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.model.PicassoManager;
import ru.rentazo.ukmobile.ui.widget.FullScreenDialogFragment;
import ru.rentazo.ukmobile.utils.ErrorHandler;

public class DialogPhotoViewer extends FullScreenDialogFragment {

    /**
     * Argument keys written by getInstance and read back in onCreateView, so both sides must use
     * the same constants.
     */
    public static final String ARG_PHOTO_LIST = "arg_path";
    public static final String ARG_PHOTO_START = "arg_path_photo_start";
    /**
     * One bar shared by every page, assigned in onCreateView before the adapter exists, so any
     * page's load callback can hide it.
     */
    ProgressBar photoProgressBar;
    /**
     * Kept so the anonymous Picasso callback can pass the fragment itself to the error dialog,
     * where this would mean the callback.
     */
    private final DialogPhotoViewer context = this;

    public static DialogPhotoViewer getInstance(String[] photolist, String photoStart) {
        Bundle args = new Bundle();
        args.putStringArray(ARG_PHOTO_LIST, photolist);
        args.putString(ARG_PHOTO_START, photoStart);
        DialogPhotoViewer fragment = new DialogPhotoViewer();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_photo_viewer, container, false);
        ViewPager viewPager = view.findViewById(R.id.photo_pager);
        photoProgressBar = view.findViewById(R.id.progressBar);
        // Without arguments the pager gets no adapter and the dialog stays empty.
        if (getArguments() != null) {
            String photoStart = getArguments().getString(ARG_PHOTO_START);
            String[] photolist = getArguments().getStringArray(ARG_PHOTO_LIST);
            PhotoPagerAdapter photoPagerAdapter = new PhotoPagerAdapter(getActivity(),
                                                                        photolist);
            viewPager.setAdapter(photoPagerAdapter);
            // With no start string the pager stays on its first page.
            if (photoStart != null) {
                viewPager.setCurrentItem(getIndexOfFile(photolist, photoStart));
            }
        }
        return view;
    }

    /**
     * Linear search by exact string equality (compareTo == 0); for {"a","b","c"} and "b" it
     * returns 1, and an absent string falls back to 0, the first photo.
     */
    private int getIndexOfFile(String[] pathToPhotos, String searchPathToPhoto) {
        for (int i = 0; i < pathToPhotos.length; i++) {
            int result = pathToPhotos[i].compareTo(searchPathToPhoto);
            if (result == 0) return i;
        }
        return 0;
    }

    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        @Override
        public void transformPage(@NonNull View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);
            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                // Worked example: at position 0.1 the scale is max(0.85, 0.9) = 0.9, so each
                // margin is 5% of that side, and the alpha below is 0.5 + (0.05 / 0.15) * 0.5 ≈
                // 0.67; at position 0.5 or beyond the scale is clamped to 0.85 and the alpha to
                // 0.5.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                // The shrunken page is shifted back toward the centre, rightward for a page on the
                // left and leftward for one on the right.
                if (position < 0) {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                view.setAlpha(MIN_ALPHA +
                                      (scaleFactor - MIN_SCALE) /
                                              (1 - MIN_SCALE) * (1 - MIN_ALPHA));

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    /**
     * Builds one page per string in the list, with the page view itself as the key ViewPager
     * tracks.
     */
    public class PhotoPagerAdapter extends PagerAdapter {

        private final String[] mPhotoList;
        private final Context mContext;

        @Override
        public int getCount() {
            return mPhotoList.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the PhotoView it added, so the key and the
            // view are the same object.
            return view == object;
        }

        public PhotoPagerAdapter(Context context, String[] list) {
            mPhotoList = list;
            mContext = context;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh PhotoView is built per call and never reused; destroyItem drops it from the
            // container.
            PhotoView imageView = new PhotoView(mContext);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                 ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setAdjustViewBounds(true);
            PicassoManager.sharedInstance()
                    .getPicasso()
                    .load(mPhotoList[position])
                    .into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    // Any page finishing hides the shared bar, even if it is not the page on
                    // screen.
                    photoProgressBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onError() {
                    photoProgressBar.setVisibility(View.INVISIBLE);
                    // Passes the outer fragment through the context field, not the callback.
                    ErrorHandler.Companion.showServerErrorDialog("Ошибка загрузки фото",
                                                                 context);
                }
            });
            // The adapter must attach the view itself before returning it, since ViewPager does
            // not add it.
            container.addView(imageView);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            // Debug logging of the child count and primary position only; the base class does the
            // real work.
            Log.d(getClass().getSimpleName(), "childes " + container.getChildCount());
            Log.d(getClass().getSimpleName(), "position " + position);
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            super.startUpdate(container);

        }
    }
}
