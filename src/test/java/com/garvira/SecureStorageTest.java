package com.garvira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The push module's codec over the native library: what the databases store, look up and read back, and the keys it keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SecureStorageTest {
    private final SecureStorage storage = SecureStorageFactory.getStorage(RuntimeEnvironment.getApplication());

    @Test
    public void storedFormIsStableAndReadsBack() {
        String json = "{\"id\":\"c-17\",\"title\":\"Promo hari ini ✓\"}";
        String stored = storage.decrypt(json);
        assertNotEquals(json, stored);
        assertEquals(stored, storage.decrypt(json));
        assertEquals(json, storage.transform(stored));
        assertEquals("", storage.decrypt(""));
    }

    @Test
    public void serverKeyIsKeptWrappedAndEncryptsRequests() {
        storage.setServerKey("k3y");
        assertEquals("k3y", storage.getServerKey());
        String sent = storage.encrypt("eid-1");
        assertNotEquals("eid-1", sent);
        assertEquals(storage.encrypt("eid-1", "k3y"), sent);
    }
}
