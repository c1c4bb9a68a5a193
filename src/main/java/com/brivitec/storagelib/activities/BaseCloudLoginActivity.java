/*
 * Signs a clinician in to the server with a phone number, email or username plus a password
 * through TokenApi, stores the returned token and clinician server id, then makes the user choose
 * an active user group before the activity ends with RESULT_OK. Three options decide which input
 * field is visible, and one shared TextWatcher re-checks after every edit whether the login button
 * may be enabled. The login result arrives through a ResponseCallback whose onSuccess sets
 * loginResponse, which showSelectGroupDialog and the group dialog then read. Subclasses implement
 * onLoginSuccessful, which is called on a background thread, and onCreateNewBtnClicked, whose
 * registration result with RESULT_OK also finishes this activity.
 */
package com.brivitec.storagelib.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;

import com.brivitec.apilib.apis.auth.token.PostRequest;
import com.brivitec.apilib.apis.auth.token.PostResponse;
import com.brivitec.apilib.apis.auth.token.ServerUserGroup;
import com.brivitec.apilib.apis.auth.token.TokenApi;
import com.brivitec.apilib.apis.common.ResponseCallback;
import com.brivitec.apilib.apis.common.ToastUtils;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.databinding.ActivityBaseCloudLoginBinding;
import com.brivitec.storagelib.utils.StorageSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseCloudLoginActivity extends AppCompatActivity {

    public static final String CREATE_NEW_ARG = "createNewEnabled";
    /**
     * Because this is true, the single-group shortcut in showSelectGroupDialog is never taken and
     * every login shows the group dialog.
     */
    private static final boolean ALWAYS_SHOW_GROUP_SELECTION = true;
    TokenApi tokenApi;
    protected StorageSettings storageSettings;
    ActivityBaseCloudLoginBinding binding;
    private static final int REGISTER_REQ_CODE = 103;
    /**
     * Null until the first successful login; set in onSuccess before the group dialog reads it.
     */
    PostResponse loginResponse;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        tokenApi = new TokenApi(this);
        storageSettings = new StorageSettings(this);
        binding = DataBindingUtil.setContentView( this, R.layout.activity_base_cloud_login);

        // A missing extra defaults to true, so the no-account button is hidden only when a caller
        // passes false.
        Boolean createNewEnabled = getIntent().getBooleanExtra(CREATE_NEW_ARG, true);
        if (!createNewEnabled)
        {
            binding.noAccountBtn.setVisibility(View.GONE);
        }
        registerSignalHandlers();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void registerSignalHandlers()
    {
        binding.noAccountBtn.setOnClickListener(view -> onCreateNewBtnClicked(REGISTER_REQ_CODE));

        // Each option shows only its own field; INVISIBLE keeps the others' layout space. The
        // button state is re-checked because a different field now counts.
        binding.phoneNumberOption.setOnClickListener(view -> {
            binding.phoneEt.setVisibility(View.VISIBLE);
            binding.emailEt.setVisibility(View.INVISIBLE);
            binding.usernameEt.setVisibility(View.INVISIBLE);
            setLoginButtonState();
        });

        binding.emailOption.setOnClickListener(view -> {
            binding.phoneEt.setVisibility(View.INVISIBLE);
            binding.emailEt.setVisibility(View.VISIBLE);
            binding.usernameEt.setVisibility(View.INVISIBLE);
            setLoginButtonState();
        });

        binding.usernameOption.setOnClickListener(view -> {
            binding.phoneEt.setVisibility(View.INVISIBLE);
            binding.emailEt.setVisibility(View.INVISIBLE);
            binding.usernameEt.setVisibility(View.VISIBLE);
            setLoginButtonState();
        });

        binding.loginBtn.setOnClickListener(button -> onLoginBtnClicked());
        // One watcher serves all four fields, and only afterTextChanged acts.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                setLoginButtonState();
            }
        };
        binding.phoneEt.addTextChangedListener(watcher);
        binding.emailEt.addTextChangedListener(watcher);
        binding.usernameEt.addTextChangedListener(watcher);
        binding.passwordEt.addTextChangedListener(watcher);
    }

    /**
     * Uses the username field whenever neither the phone nor the email option is checked. A phone
     * number must start with "+": "+15551234" is sent, while "5551234" gets a toast and returns
     * before the spinner appears. The button stays disabled until the callback's onDone enables it
     * again.
     */
    private void onLoginBtnClicked()
    {
        PostRequest.Builder builder = new PostRequest.Builder();
        if (binding.phoneNumberOption.isChecked())
        {
            String phoneNumber = binding.phoneEt.getText().toString();
            if (phoneNumber.startsWith("+"))
            {
                builder.setPhoneNumber(phoneNumber);
            }
            else
            {
                ToastUtils.toast(this, "Country code missing. e.g: +919583729");
                return;
            }
        }
        else if (binding.emailOption.isChecked())
        {
            builder.setEmail(binding.emailEt.getText().toString());
        }
        else
        {
            builder.setUsername(binding.usernameEt.getText().toString());
        }
        builder.setPassword(binding.passwordEt.getText().toString());
        binding.progress.setVisibility(View.VISIBLE);
        binding.loginBtn.setEnabled(false);
        tokenApi.login(builder.build(), onLoginApiCompleted());
    }

    private void prepareResponseAndFinish()
    {
        setResult(RESULT_OK);
        finish();
    }

    protected abstract void onLoginSuccessful(PostResponse loginResponse);

    /**
     * Runs on a background thread, so the subclass hook runs off the UI thread and only the
     * finishing step is posted back to it.
     */
    private void onLoginSuccessAndFinish()
    {
        onLoginSuccessful(loginResponse);
        runOnUiThread(this::prepareResponseAndFinish);
    }

    final void showSelectGroupDialog()
    {
        // With ALWAYS_SHOW_GROUP_SELECTION true this branch is always false; one or more groups
        // open the dialog, for example a single group gives a one-entry list, and zero groups
        // throw an AssertionError.
        if (loginResponse.getMyUserGroups().size() == 1 && !ALWAYS_SHOW_GROUP_SELECTION)
        {
            ServerUserGroup activeGroup = loginResponse.getMyUserGroups().get(0);
            storageSettings.getApiSettings().setActiveUserGroup(activeGroup.getIdentity(), activeGroup.getName());
            AsyncTask.execute(this::onLoginSuccessAndFinish);
        }
        else if (loginResponse.getMyUserGroups().size() >= 1)
        {
            showGroupSelectionDialog(loginResponse.getMyUserGroups());
        }
        else if (loginResponse.getMyUserGroups().size() <= 0)
        {
            throw new AssertionError("No user groups?");
        }
    }

    private void showGroupSelectionDialog(List<ServerUserGroup> myUserGroups)
    {
        ArrayList<Long> groupIds = new ArrayList<>();
        // groupIds and the adapter are filled in the same order, so the clicked index which
        // selects a matching id and name.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
        for (ServerUserGroup group : myUserGroups)
        {
            arrayAdapter.add(group.getName());
            groupIds.add(group.getIdentity());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Current Active Group");
        // The dialog cannot be cancelled, so login completes only once a group is picked;
        // onLoginSuccessful then runs on a background thread before the activity finishes.
        builder.setCancelable(false);
        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            storageSettings.getApiSettings().setActiveUserGroup(groupIds.get(which), arrayAdapter.getItem(which));
            AsyncTask.execute(() -> {
                onLoginSuccessful(loginResponse);
                runOnUiThread(this::prepareResponseAndFinish);
            });
        });

        // Shown through runOnUiThread so this method can be called from any thread.
        runOnUiThread(builder::show);
    }

    private ResponseCallback<PostResponse> onLoginApiCompleted() {
        return new ResponseCallback<PostResponse>(this)
        {
            @Override
            public void onDone() {
                // Hides the progress bar and re-enables the login button; posted to the UI thread
                // because it changes views.
                runOnUiThread(() -> {
                    binding.progress.setVisibility(View.GONE);
                    binding.loginBtn.setEnabled(true);
                });
            }

            @Override
            public void onSuccess(PostResponse postResponse) {
                // Token and clinician server id are stored as soon as the server answers, before
                // any group is chosen.
                loginResponse = postResponse;
                storageSettings.getApiSettings().setActiveToken(loginResponse.getToken());
                storageSettings.getApiSettings().setClinicianServerId(loginResponse.getClinicianProfile().getIdentity());
                ToastUtils.toast(BaseCloudLoginActivity.this, "Login successful");
                showSelectGroupDialog();
            }

            @Override
            public void onError(int code, String message) {
                // Example: 403 shows "Invalid Credentials", 429 shows the lockout message, and any
                // other code such as 500 shows "[500] " followed by the server message.
                if (code == 403)
                {
                    ToastUtils.toast(BaseCloudLoginActivity.this, "Invalid Credentials");
                }
                else if (code == 429)
                {
                    ToastUtils.toast(BaseCloudLoginActivity.this, "Locked out for 15 minutes - too many failed attempts");
                }
                else
                {
                    ToastUtils.toast(BaseCloudLoginActivity.this, "[" + code + "] " + message);
                }
            }

            @Override
            public void onIOException(IOException e) {
                e.printStackTrace();
                ToastUtils.toast(BaseCloudLoginActivity.this, "Network error: " + e.toString());
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful registration is acted on; every other request code or result leaves
        // this screen open.
        if (requestCode == REGISTER_REQ_CODE)
        {
            if (resultCode == RESULT_OK)
            {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    protected abstract void onCreateNewBtnClicked(int requestCode);

    /**
     * An empty password always disables login; otherwise only the field of the checked option must
     * be non-empty. For example, with the username option, username "a" and an empty password, the
     * button stays disabled.
     */
    private void setLoginButtonState()
    {
        if (binding.passwordEt.getText().toString().isEmpty())
        {
            binding.loginBtn.setEnabled(false);
            return;
        }
        boolean loginAllowed;
        if (binding.phoneNumberOption.isChecked())
        {
            loginAllowed = !binding.phoneEt.getText().toString().isEmpty();
        }
        else if (binding.emailOption.isChecked())
        {
            loginAllowed = !binding.emailEt.getText().toString().isEmpty();
        }
        else
        {
            loginAllowed = !binding.usernameEt.getText().toString().isEmpty();
        }
        binding.loginBtn.setEnabled(loginAllowed);
    }
}
