package zm.ultron.com;

import android.content.Context;

/**
 * Static entry point. Both methods build a new object on every call.
 */
public class ZPush {


    private ZPush() {
    }

    public static AbstractZPush create(Context context) {

        return AbstractZPush.getInstance(context);
    }

    public static ZUpdateWrapper get(Context context){
       return ZUpdateWrapper.getUpdateWrapper(context);
    }
}
