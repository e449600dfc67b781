/*
 * Lists the comments of one task or one shutdown, picked by a guid, and lets the user post new
 * ones through NewCommentFragment. onCreate reads the guid and mode from the arguments, and
 * onCreateView creates CommentViewModel and subscribes to its progress, error and comment-list
 * LiveData. onStart wires swipe-to-refresh and the add button, and loads data if the adapter is
 * empty. onStop unhooks both listeners. Mode becomes the string "task" or "shutdown" in every
 * request and posted comment.
 */
package ru.rentazo.ukmobile.ui.task.comment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.math.RandomUtils;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.UkApp;
import ru.rentazo.ukmobile.api.UserApi;
import ru.rentazo.ukmobile.dbroom.GeneralComment;
import ru.rentazo.ukmobile.dbroom.GeneralCommentListRequest;
import ru.rentazo.ukmobile.model.DataCallback;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.ui.base.BaseListFragment;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.ui.task.comment.viewmodel.CommentViewModel;
import ru.rentazo.ukmobile.utils.ErrorHandler;
import ru.rentazo.ukmobile.utils.NetworkUtils;

public class CommentListFragment extends BaseListFragment {
    public static final String ARG_GUID = "ARG_GUID";
    public static final String ARG_MODE = "ARG_MODE";
    private Mode mode;
    private String guid;
    private CommentAdapter adapter;
    private NetworkUtils networkUtils;
    private CommentViewModel commentKotlinViewModel;

    /**
     * Guid and mode go into the fragment arguments, which the framework restores when it recreates
     * the fragment, so onCreate can read them back.
     */
    public static CommentListFragment newInstance(String guid, Mode mode) {
        Bundle args = new Bundle();
        
        args.putString(ARG_GUID, guid);
        args.putSerializable(ARG_MODE, mode);
        
        CommentListFragment fragment = new CommentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key leaves the field null: with no guid nothing is loaded or posted, and mode
        // must be present because later code calls methods on it.
        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_GUID)) {
                guid = getArguments().getString(ARG_GUID);
            }
            if (getArguments().containsKey(ARG_MODE)) {
                mode = (Mode) getArguments().getSerializable(ARG_MODE);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view model is set up before super.onCreateView returns the view, so its observers
        // are in place before any data arrives.
        commentKotlinViewModel = new ViewModelProvider(this, new BaseViewModelFactory(DataManager.sharedInstance())).get(CommentViewModel.class);
        configureCommentKotlinViewModel();
        return super.onCreateView(inflater, container, savedInstanceState); 
        
    }

    private void configureCommentKotlinViewModel() {
        commentKotlinViewModel.getIsProgressVisibleLiveData().observe(getViewLifecycleOwner(), observerIsVisibleProgress);
        commentKotlinViewModel.getErrMessageLiveData().observe(getViewLifecycleOwner(), observerErrMsgForComments);
        // Each time the view is created, an initial fetch starts for this guid and type; its
        // results come back through the list observer below.
        commentKotlinViewModel.getGeneralCommentList(new GeneralCommentListRequest(guid, mode.equals(Mode.Task) ? "task" : "shutdown"));
        Observer<List<GeneralComment>> observerGeneralCommentListCommentsLiveData = list -> {
            // An empty list is not applied, because canSetResultList returns false for it, so the
            // rows already shown stay. The spinner is stopped in every case.
            if (list != null && canSetResultList(list.isEmpty())) {
                adapter.setItems(list);
            }
            finishRefreshing();
        };
        commentKotlinViewModel.getCommentListLiveData().observe(getViewLifecycleOwner(), observerGeneralCommentListCommentsLiveData);
    }

    /**
     * A null event or null content shows nothing; any other message opens a client error dialog.
     */
    protected final Observer<Event<String>> observerErrMsgForComments = event -> {
        if (event != null) {
            String msg = event.getContent();
            if(msg != null) {
                ErrorHandler.Companion.showClientErrorDialog(msg, this);
            }
        }
    };
    
    @Override
    protected void setAdapter() {
        adapter = new CommentAdapter();
        binding.rvList.setAdapter(adapter);
    }

    @Override
    protected boolean canSetResultList(boolean isListEmpty) {
        // showAdapter runs only for a non-empty result, as a side effect of the check.
        if (isListEmpty) return false;
        showAdapter();
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        /*
        компонент свайпа/обновления
         */
        binding.swipe.setOnRefreshListener(() -> {
            /*
            проверяем наличие интернета
             */
            if (isNetworkAvailable()) {
                /*
                удаляем все ранее загруженные элементы
                 */
                clearComments();
                /*
                запрашиваем список с сервера
                 */
                loadData();
            } else {
                // With no network, the list is kept and only the refresh spinner is stopped.
                finishRefreshing();
            }
        });

        /*
        кнопка сделать новый комментарий
         */
        binding.blockFab.fab.setOnClickListener(view -> onCommentButtonClick());

        /*
        список пуст - загрузим данные
         */
        if (adapter.getItemCount() == 0) {
            // Data is fetched only when no rows are shown, so returning to the screen with
            // comments already loaded does not reload them.
            loadData();
        }
    }

    private boolean isNetworkAvailable() {
        // NetworkUtils is created on first use with the application object and then reused.
        if (networkUtils == null) {
            networkUtils = new NetworkUtils(UkApp.getApp());
        }
        return networkUtils.isNetworkAvailable();
    }

    private void onCommentButtonClick() {

        if (guid == null) return;

        /*
        диалог отправки комментария
         */
        final NewCommentFragment ncf = NewCommentFragment.newInstance(getString(R.string.send), getString(R.string.new_new), NewCommentFragment.Input.String, "Ваш текст");
        
        // After a successful entry the dialog closes, the layout locks, and a comment with a
        // random long id, the current date, this guid, the mode's type string and a new UserApi is
        // posted.
        ncf.setCallback(new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                /*
                закрываем диалог
                 */
                ncf.dismiss();
                /*
                блокируем интерфейс
                 */
                lockLayout(true);
                /*
                публикуем
                 */
                switch (mode) {
                    case Task: 
                        commentKotlinViewModel.postComment(new GeneralComment(RandomUtils.nextLong(), new Date(), guid, "task", data, new UserApi()));
                        break;
                    case Shutdown:
                        commentKotlinViewModel.postComment(new GeneralComment(RandomUtils.nextLong(), new Date(), guid, "shutdown", data, new UserApi()));
                        break;
                }
            }

            // NewCommentFragment calls this with null for empty text; nothing happens, so the
            // dialog stays open.
            @Override
            public void onError(String errorMessage) {
            }
        });
        
        // The dialog is shown only while the fragment is attached to an activity.
        if (getActivity() != null) ncf.show(getActivity().getSupportFragmentManager(), null);
    }

    @Override
    public void lockLayout(boolean lock) {
        super.lockLayout(lock);
        // Besides the base locking, any running refresh spinner is stopped so that it does not
        // keep spinning over the locked layout.
        if (binding.swipe.isRefreshing()) {
            binding.swipe.setRefreshing(false);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void loadData() {
        // The request uses the same mode-to-string mapping as the initial fetch; results arrive
        // through the list observer, not through a return value.
        if (guid == null) return;
        switch (mode) {
            case Task: 
                commentKotlinViewModel.getGeneralCommentsFromRemote(new GeneralCommentListRequest(guid, "task"));
                break;
            case Shutdown:
                commentKotlinViewModel.getGeneralCommentsFromRemote(new GeneralCommentListRequest(guid, "shutdown"));
                break;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void clearComments() {
        adapter.clearComments();
    }

    @Override
    public void onStop() {
        super.onStop();
        // These undo the listeners set in onStart, so the swipe and button do nothing while the
        // fragment is stopped.
        binding.swipe.setOnRefreshListener(null);
        binding.blockFab.fab.setOnClickListener(null);
    }

    public enum Mode {
        Task,
        Shutdown
    }
}
