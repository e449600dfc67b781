/*
 * Runs sign-in through two paths that both end by posting a messaging token and finishing. A new
 * user scans a QR code or opens a deep link holding a URL and token, each passed through
 * UkApp.encryptDecrypt. These go to getUserByRemoteToken, and the returned user is kept in
 * currentUser for the numpad to create a PIN. A returning user opens the numpad with currentUser
 * null, and the entered PIN is checked by getLocalSavedUserByPin. After a PIN is saved or a local
 * user is found, getAndPostMSToken runs, and a true posted result finishes the activity.
 */
package ru.rentazo.ukmobile.ui.authorize;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import org.apache.commons.lang.StringUtils;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.UkApp;
import ru.rentazo.ukmobile.api.UserApi;
import ru.rentazo.ukmobile.model.DataCallback;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.TokenHandler;
import ru.rentazo.ukmobile.model.request.AuthRequest;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.utils.Constants;

public class AuthActivity extends AppCompatActivity implements AuthRootFragment.Listener,
        AuthQrFragment.Listener,
        AuthNumpadUpdatedFragment.Listener {

    private AuthUserViewModel authUserViewModel;
    private AuthRootFragment authRootFragment;
    private AuthNumpadUpdatedFragment authNumpadFragment;
    private UserApi currentUser;
    /**
     * Held from requestTokenAuthorization until the remote user arrives, because that user object
     * is then given this URL and token.
     */
    private String qrUrl, qrToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        configureUserViewModel();
    }

    private void configureUserViewModel() {
        BaseViewModelFactory factory = new BaseViewModelFactory(DataManager.sharedInstance());
        authUserViewModel = new ViewModelProvider(this, factory).get(AuthUserViewModel.class);

        Observer<Event<String>> observerErrMsg = event -> {
            if (event != null) {
                String errorMsg = event.getContentIfNotHandled();
                if (errorMsg != null) {
                    // The exact message "user not found" (in Russian) unlocks the root fragment
                    // and calls removeNum four times on the numpad before showing a long toast;
                    // every other message gets a short one.
                    if (errorMsg.equals("Пользователь не найден")) {
                        authRootFragment.lockInput(false);
                        authNumpadFragment.removeNum();
                        authNumpadFragment.removeNum();
                        authNumpadFragment.removeNum();
                        authNumpadFragment.removeNum();
                        Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
                    } else {
                        showToast(errorMsg);
                    }
                }
            }
        };
        authUserViewModel.getErrMessageLiveData_2().observe(this, observerErrMsg);

        // A remote user switches the numpad into create-code mode, because showNumpadFragment
        // checks currentUser.
        Observer<Event<UserApi>> observerRemoteUser = event -> {
            if (event != null) {
                UserApi user = event.getContentIfNotHandled();
                if (user != null) {
                    currentUser = user;
                    currentUser.setUrl(qrUrl);
                    currentUser.setToken(qrToken);
                    showNumpadFragment();
                }
            }
        };
        authUserViewModel.getUserByRemoteTokenLiveData().observe(this, observerRemoteUser);

        // Root input is unlocked on every delivery, even one with no event or already-handled
        // content.
        Observer<Event<UserApi>> observerLocalUser = event -> {
            authRootFragment.lockInput(false);
            if (event != null) {
                UserApi user = event.getContentIfNotHandled();
                if (user != null) {
                    getAndPostMSToken();
                }
            }
        };
        authUserViewModel.getLocalSavedUserLiveData().observe(this, observerLocalUser);

        // Once the user with a new PIN is saved, the same token-posting step as a local sign-in
        // follows.
        Observer<Event<Boolean>> observerPinVasSaved = event -> {
            authRootFragment.lockInput(false);
            if (event != null) {
                Boolean result = event.getContentIfNotHandled();
                if (result != null) {
                    getAndPostMSToken();
                }
            }
        };
        authUserViewModel.userWithPinVasSavedEventLiveData().observe(this, observerPinVasSaved);

        // Only a true result finishes the activity; false or null leaves it open.
        Observer<Event<Boolean>> observerMsTokenPosted = event -> {
            if (event != null) {
                Boolean result = event.getContent();
                if (result != null && result) {
                    finish();
                }
            }
        };
        authUserViewModel.msTokenPostedEventLiveData().observe(this, observerMsTokenPosted);

    }

    /**
     * On error a fixed placeholder string is posted instead, so the flow still reaches the
     * posted-token observer.
     */
    private void getAndPostMSToken() {
        new TokenHandler().getToken(new DataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                authUserViewModel.postMSToken(result);
            }

            @Override
            public void onError(String message) {
                // при ошибке отправляется токен-заглушка
                authUserViewModel.postMSToken("must be huawei token");
            }
        });
    }

    /**
     * Adding the root fragment here, after onCreate has set up the observers, means later steps
     * can use authRootFragment.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        showAuthRootFragment();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        handleAuthIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleAuthIntent(intent);
    }

    /**
     * With several fragments, the one at index 1 is removed and currentUser is reset, so the next
     * numpad opens in enter mode. Only a count of exactly one closes the whole task. With two
     * fragments the removal leaves one, but the activity stays open until the next back press.
     */
    @Override
    public void onBackPressed() {
        int count = getSupportFragmentManager().getFragments().size();
        if (count > 1) {
            getSupportFragmentManager().beginTransaction()
                    .remove(getSupportFragmentManager().getFragments().get(1))
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commit();
            currentUser = null;
        }
        if (count == 1) {
            finishAffinity();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AuthActivity.class);
        context.startActivity(intent);
    }

    /**
     * Removes whatever sits in R.id.content once per fragment counted at the start;
     * commitAllowingStateLoss lets this run even after state is saved.
     */
    public void clearBackStack(){
        int count = getSupportFragmentManager().getFragments().size();
        while (count > 0){
            count--;
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
            getSupportFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }

    public void showAuthRootFragment() {
        clearBackStack();
        authRootFragment = new AuthRootFragment();
        authRootFragment.setListener(this);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content, authRootFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(null)
                .commit();
    }

    public void showAuthQrFragment() {
        AuthQrFragment authQrFragment = new AuthQrFragment();
        authQrFragment.setListener(this);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content, authQrFragment, "AuthQrFragmentTag")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(null)
                .commit();
    }

    /**
     * With a user from the QR or link path the numpad checks the code and asks to create one;
     * otherwise it asks for an existing code.
     */
    public void showNumpadFragment() {
        authNumpadFragment = new AuthNumpadUpdatedFragment();
        authNumpadFragment.setListener(this);
        String headerTitle;
        if (currentUser != null) {
            authNumpadFragment.setChecking(true);
            headerTitle = this.getString(R.string.create_access_code);
        } else {
            headerTitle = this.getString(R.string.enter_access_code);
        }
        authNumpadFragment.setHeaderTitle(headerTitle);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content, authNumpadFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onNewButtonClick() {
        showAuthQrFragment();
    }

    @Override
    public void onPinButtonClick() {
        showNumpadFragment();
    }

    /**
     * The QR text must be a JSON array of exactly two strings, [url, token], both encoded; any
     * other shape is ignored, and parse or type errors are only printed.
     */
    @Override
    public void onQrRead(String qrCode) {
        try {
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(qrCode);
            if (element != null && element.isJsonArray()) {
                JsonArray jsonArray = element.getAsJsonArray();
                if (jsonArray.size() == 2) {
                    String token_base64 = jsonArray.get(1).getAsString();
                    String token = UkApp.encryptDecrypt(token_base64);
                    String url_base64 = jsonArray.get(0).getAsString();
                    String url = UkApp.encryptDecrypt(url_base64);
                    if (StringUtils.isNotBlank(url) && StringUtils.isNotBlank(token)) {
                        // The QR fragment is removed by tag without popping the back stack. Root
                        // input stays locked until an observer unlocks it after the lookup.
                        removeFragmentWithoutPop("AuthQrFragmentTag");
                        authRootFragment.lockInput(true);

                        requestTokenAuthorization(url, token);

                        Log.d("AuthActivity", String.format("Encoded\nUrl:\n%s", url_base64));
                        Log.d("AuthActivity", String.format("Decoded\nUrl:\n%s", url));
                    }
                }
            }
        } catch (JsonSyntaxException | IllegalStateException | UnsupportedOperationException e) {
            e.printStackTrace();
        }
    }

    /**
     * The URL and token are stored first so observerRemoteUser can copy them onto the returned
     * user.
     */
    private void requestTokenAuthorization(String url, String token) {
        qrUrl = url;
        qrToken = token;
        AuthRequest request = new AuthRequest(url, token);
        authUserViewModel.getUserByRemoteToken(request);
    }

    /**
     * A pending currentUser means the digits are a new PIN to save with it; otherwise they are
     * looked up as an existing PIN.
     */
    @Override
    public void numpadFragmentDidEnterInt(String num) {
        if (currentUser != null) {
            currentUser.setPin(num);
            authUserViewModel.saveUserWithPin(currentUser);
        } else {
            authUserViewModel.getLocalSavedUserByPin(num);
        }
    }

    /**
     * Only ACTION_VIEW intents whose host equals Constants.AUTH_HOST are handled. The encoded path
     * minus its leading slash is split on ':' into encoded URL and token. For "/A:B" this gives
     * ["A","B"], and for "/A:" the split yields one element and the link is ignored.
     */
    private void handleAuthIntent(Intent intent) {
        if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW) &&
                intent.getData() != null && StringUtils.equals(intent.getData().getHost(), Constants.AUTH_HOST)) {
            // Clearing the intent keeps onPostResume from running the same link again.
            setIntent(null);
            String pathStr = intent.getData().getEncodedPath();
            pathStr = StringUtils.substring(StringUtils.defaultString(pathStr), 1);
            String[] path = StringUtils.split(pathStr, ":");
            if (path.length == 2) {
                String token = UkApp.encryptDecrypt(path[1]);
                String url = UkApp.encryptDecrypt(path[0]);
                if (StringUtils.isNotBlank(url) && StringUtils.isNotBlank(token)) {
                    requestTokenAuthorization(url, token);
                    Log.d("AuthActivity", String.format("Auth attempt\nUrl:\n%s", url));
                } else {
                    // Shown when either decoded part is blank ("authorization data error" in
                    // Russian).
                    Toast.makeText(this, "Ошибка данных авторизации", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Blank or null messages are dropped rather than shown as empty toasts.
     */
    private void showToast(String str) {
        if (StringUtils.isBlank(str)) {
            return;
        }
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Missing tags are ignored; the removal is not added to the back stack.
     */
    public void removeFragmentWithoutPop(String tagFragment) {
        Fragment fragmentToRemove = getSupportFragmentManager().findFragmentByTag(tagFragment);
        if (fragmentToRemove != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(fragmentToRemove)
                    .commit();
        }
    }
}
