package com.dortedex.net.api.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortedex.net.api.response.deeplink.ResponseDeeplink;
import com.dortedex.net.api.response.ultrontoken.ResponseUltronToken;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The success and message rules of the replies, read from JSON the way Retrofit's Gson converter reads them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResponseRulesTest {
    private final Gson gson = new Gson();

    @Test
    public void deeplinkCodeDecidesOverStatusAndMessageFallsBack() {
        ResponseDeeplink ok = gson.fromJson("{\"status\":\"200\",\"data\":\"promo\"}", ResponseDeeplink.class);
        assertTrue(ok.isSuccess());
        assertEquals("promo", ok.getData());

        ResponseDeeplink failed = gson.fromJson("{\"code\":\"500\",\"status\":\"200\",\"err_code\":\"E9\"}", ResponseDeeplink.class);
        assertFalse(failed.isSuccess());
        assertEquals("E9", failed.getMessage());
        assertEquals("Oops,, ada kesalahan server", gson.fromJson("{}", ResponseDeeplink.class).getMessage());
    }

    @Test
    public void ultronTokenReadsCodeAsStatus() {
        ResponseUltronToken byCode = gson.fromJson("{\"code\":\"1\",\"data\":\"tok\"}", ResponseUltronToken.class);
        assertTrue(byCode.isSuccess());
        assertEquals("tok", byCode.getData());

        ResponseUltronToken expired = gson.fromJson("{\"status\":\"204\",\"err_desc\":\"kadaluarsa\"}", ResponseUltronToken.class);
        assertFalse(expired.isSuccess());
        assertTrue(expired.isExpired());
        assertEquals("kadaluarsa", expired.getMessage());
        assertEquals("Koneksi Bermasalah", gson.fromJson("{}", ResponseUltronToken.class).getMessage());
    }
}
