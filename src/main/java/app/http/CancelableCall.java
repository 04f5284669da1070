/*
 * Wraps a Retrofit Call so that, once cancel() has run, neither callback passed to enqueue is
 * invoked. execute() passes straight through and ignores the flag.
 */
package app.http;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CancelableCall<T> {
    private Call<T> call;
    private AtomicBoolean canceled = new AtomicBoolean(false);

    public CancelableCall(Call<T> call) {
        this.call = call;
    }

    public void cancel() {
        // The flag is set before the call is cancelled, so the failure Retrofit reports for a
        // cancelled call is dropped instead of reaching the caller's callback.
        canceled.set(true);
        call.cancel();
    }

    public void enqueue(Callback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (!canceled.get()) {
                    callback.onResponse(call, response);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (!canceled.get()) {
                    callback.onFailure(call, t);
                }
            }
        });
    }

    public Response<T> execute() throws IOException {
        return call.execute();
    }
}
