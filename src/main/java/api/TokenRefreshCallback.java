/*
 * Handles a token refresh response in apply and settles a result holder in onCompleted, reading
 * its two untyped fields as different types in each. In apply a successful response saves the new
 * tokens and returns the pending work, while any failure ends with VoidResult.
 */
package api;

import android.app.Activity;
import android.content.Context;

import app.data.local.UserDataManager;
import app.main.ViewActionRunnable;
import app.session.NullChecks;
import app.util.SessionLogout;

import async.Resumable;

import com.app.tgtg.model.remote.RefreshTokenResult;

import common.VoidResult;

import completion.ResultHolder;

import config.ConfigValue;

import defaults.Defaults;

import func.ValueFunction;

import http.ApiResponse;

import results.ResultValue;

import tasks.CompletionListener;

public final class TokenRefreshCallback implements ValueFunction, CompletionListener {
    public final Object context;
    public final Object toBeResumed;

    /**
     * The first argument becomes toBeResumed and the second becomes context, so callers must pass
     * them in the order that suits whichever method will run.
     */
    public TokenRefreshCallback(Object obj, Object obj2) {
        this.toBeResumed = obj;
        this.context = obj2;
    }

    @Override
    public Object apply(Object obj) {
        Resumable toBeResumed = (Resumable) this.toBeResumed;
        Context context = (Context) this.context;
        ApiResponse refreshResponse = (ApiResponse) obj;
        NullChecks.requireNonNullParam(toBeResumed, "$toBeResumed");
        NullChecks.requireNonNullParam(context, "$context");
        NullChecks.requireNonNullParam(refreshResponse, "refreshResponse");
        // A successful response with a null body saves nothing but still returns toBeResumed.
        if (refreshResponse.isSuccessful()) {
            RefreshTokenResult refreshTokenResult = (RefreshTokenResult) refreshResponse.body;
            if (refreshTokenResult != null) {
                UserDataManager.Companion companion = UserDataManager.companion;
                UserDataManager.INSTANCE.setTokens(refreshTokenResult.getAccessToken(), refreshTokenResult.getRefreshToken(), refreshTokenResult.getAccessTokenTtlSeconds());
            }
        } else {
            // A 401 logs the user out and redirects. Any other failed code, such as 500, instead
            // posts a ViewActionRunnable to the UI thread, which needs context to be an Activity.
            if (refreshResponse.response.code == 401) {
                SessionLogout.logoutAndRedirect(context);
                return VoidResult.INSTANCE;
            }
            ((Activity) context).runOnUiThread(new ViewActionRunnable(context, 11));
            return VoidResult.INSTANCE;
        }
        return toBeResumed;
    }

    @Override
    public void onCompleted(Exception exc) {
        // On this path the two fields hold the result holder and the value to complete it with.
        ResultHolder holder = (ResultHolder) this.toBeResumed;
        ResultValue value = (ResultValue) this.context;
        ConfigValue configValue = Defaults.current;
        if (exc != null) {
            holder.fail(exc);
        } else {
            holder.complete(value);
        }
    }
}
