package ultron.com.views;

import android.content.Context;
import android.content.pm.ShortcutManager;
import android.os.Build;

import com.ralravel.database.PushDatabase;

import java.util.Collections;

/**
 * Takes away the home-screen shortcut of a campaign
 */
public class ShortcutDownloadPresenter {
    public static void removeShortcut(String id, Context context) {
        try {
            PushDatabase database = PushDatabase.getInstance(context);
            database.openDatabase();
            database.removeShortcut(id);
            database.closeDatabase();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                ShortcutManager manager = context.getSystemService(ShortcutManager.class);
                if (manager != null)
                    manager.removeDynamicShortcuts(Collections.singletonList(id));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
