package zm.ultron.com;

import com.ralravel.interfaces.PostCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A PostCallback that keeps what the module answers: the successes and the failures, in order. */
public final class Replies implements PostCallback {
    public final List<String> ok = new CopyOnWriteArrayList<>(), failed = new CopyOnWriteArrayList<>();

    @Override
    public void onSuccess(String result) {
        ok.add(result);
    }

    @Override
    public void onFail(String result) {
        failed.add(result);
    }

    public boolean any() {
        return !ok.isEmpty() || !failed.isEmpty();
    }
}
