/*
 * Turns a raw login response string into a ResponseLogin, reading the top-level code and message
 * first and then a "data" payload that arrives either as a JSON object or as an encrypted string.
 * Both forms are brought to one JSON text and parsed again. An optional "new_version" object fills
 * a Version, and a version code of "220" ends processing there. Otherwise the token, the decrypted
 * MSISDN and many profile fields go into a ProfileData inside a UserData. JSON syntax errors are
 * caught and logged, so callers may get null or a partly filled response.
 */
package com.dortedex.net.api.response.login;

import com.dortedex.net.models.KeyClass;
import com.dortedex.net.models.profile.ProfileData;
import com.dortedex.net.models.profile.UserData;
import com.dortedex.net.models.profile.Version;
import com.dortedex.net.utils.Log;
import com.dortedex.net.utils.Utils;
import com.dortedex.net.utils.security.CryptoTool;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public class LoginDeserializer {

    /**
     * Returns null for null input. A JsonSyntaxException on either parse is logged and whatever
     * was built so far is returned: null if the first parse failed, or code and message without
     * user data if the payload parse failed.
     */
    public static ResponseLogin deserialize(String data) {
        if (data == null) return null;
        JsonObject object;
        ResponseLogin responseLogin = null;
        try {
            Gson gson = new Gson();
            object = gson.fromJson(data, JsonObject.class);
            responseLogin = new ResponseLogin();

            String _code = Utils.getJsonString(object.get("code"));
            String _message = Utils.getJsonString(object.get("message"));
            // A message containing "==" is decrypted without the salt key before it is stored. Any
            // other message is kept as sent.
            if (_message.contains("==")) _message = CryptoTool.decryptStringWithoutSaltKey(_message);
            // Code and message are set before the payload is handled, so every later return, early
            // or not, carries the top-level values.
            responseLogin.setCode(_code);
            responseLogin.setMessage(_message);

            String aes = "";
            // "data" is either a plain object or an encrypted string
            JsonElement _data = object.get("data");
            boolean hasData = _data != null && !_data.isJsonNull();
            // Any non-null, non-object "data" counts as ciphertext and is read as a string.
            Boolean ssoAes = (hasData && !_data.isJsonObject());
            if (ssoAes) {
                // Decryption uses the shared key held by the KeyClass singleton, so that key must
                // be set before a login response is parsed.
                aes = CryptoTool.decryptWithsaltkey(object.get("data").getAsString(),
                        KeyClass.getInstance().getSharedKey());
            } else if (hasData) {
                JsonObject _aesObject = object.get("data").getAsJsonObject();
                // The object is turned back into text so that both branches give one string for
                // the single reparse below.
                aes = _aesObject.toString();
            }
            // continue only when code and data are present
            if (_code != null && object.get("data") != null && !aes.isEmpty()) {

                // Reached only when "data" exists and gave a non-empty string. An absent or null
                // payload leaves the response with code and message and no UserData.
                object = new Gson().fromJson(aes, JsonObject.class);
                JsonElement _new_version = object.get("new_version");
                UserData userData = new UserData();
                // A version block is read only when it is a JSON object. When it is null, missing
                // or an array, UserData gets no Version and parsing goes straight on to the
                // profile.
                if (_new_version != null && !_new_version.isJsonNull() && !_new_version.isJsonArray()) {
                    JsonObject _jsonObject = _new_version.getAsJsonObject();
                    Version version = new Version();

                    String _version = Utils.getJsonString(_jsonObject.get("version"));
                    // The local code and message now hold the version's values. The response
                    // already keeps the top-level ones, so only the "220" check below sees these.
                    _code = Utils.getJsonString(_jsonObject.get("code"));
                    _message = Utils.getJsonString(_jsonObject.get("message"));
                    String _url = Utils.getJsonString(_jsonObject.get("url"));

                    version.setVersion(_version);
                    version.setCode(_code);
                    version.setMessage(_message);
                    version.setUrl(_url);
                    userData.setVersion(version);

                    // version code 220 returns only the version info
                    if (_code != null && "220".equals(_code)) {
                        // The response then has a UserData with a Version and no ProfileData.
                        responseLogin.setUserData(userData);
                        return responseLogin;
                    }
                }

                //if success continue here
                String loginToken = Utils.getJsonString(object.get("token"));
                String MSISDN = Utils.getJsonString(object.get("msisdn"));
                // The MSISDN arrives encrypted. It is decrypted here and formatted by
                // Utils.msisdnIDFormat when it is stored below.
                String _MSISDN = CryptoTool.decryptSSO(MSISDN);
                String msisdnType = Utils.getJsonString(object.get("msisdn_type"));
                String _name = Utils.getJsonString(object.get("name"));
                // Name resolution: an empty "name" becomes "AXISer", and any non-empty "full_name"
                // replaces either. For example, name "" with full_name "A B" gives "A B".
                if (_name.equals("")) _name = "AXISer";
                String fullName = Utils.getJsonString(object.get("full_name"));
                if (!fullName.isEmpty()) _name = fullName;
                String email = Utils.getJsonString(object.get("email"));
                String lang = Utils.getJsonString(object.get("language"));
                String location = Utils.getJsonString(object.get("location"));
                String regional = Utils.getJsonString(object.get("regional"));
                String status = Utils.getJsonString(object.get("status"));
                String emailNotify = Utils.getJsonString(object.get("email_notify"));
                String pushNotify = Utils.getJsonString(object.get("push_notify"));
                String address = Utils.getJsonString(object.get("address"));
                String address2 = Utils.getJsonString(object.get("address2"));
                String address3 = Utils.getJsonString(object.get("address3"));
                String city = Utils.getJsonString(object.get("city"));
                String gender = Utils.getJsonString(object.get("gender"));
                String birth = Utils.getJsonString(object.get("birth"));
                String postcode = Utils.getJsonString(object.get("postcode"));
                String fb_link = Utils.getJsonString(object.get("fb_link"));
                String autologin = Utils.getJsonString(object.get("autologin"));
                String idcard_type = Utils.getJsonString(object.get("idcard_type"));
                String idcard_number = Utils.getJsonString(object.get("idcard_number"));
                String place_birth = Utils.getJsonString(object.get("place_birth"));
                String other_phone = Utils.getJsonString(object.get("other_phone"));
                String operator = Utils.getJsonString(object.get("operator"));
                String flag_xvaganza = Utils.getJsonString(object.get("flag_xvaganza"));
                String active_end_date = Utils.getJsonString(object.get("active_end_date"));
                // An empty "active_end_date" falls back to the "activeUntil" key.
                if (active_end_date.equals("")) active_end_date = Utils.getJsonString(object.get("activeUntil"));
                Utils.getJsonString(object.get("balance_value"));
                String subscriber_type = Utils.getJsonString(object.get("subscriber_type"));
                String nikNumber = Utils.getJsonString(object.get("nik_number"));
                String kkNumber = Utils.getJsonString(object.get("kk_number"));
                String mothersName = Utils.getJsonString(object.get("mothers_name"));
                String wordingRedBox = Utils.getJsonString(object.get("wording_red_box"));
                String urlRedBox = Utils.getJsonString(object.get("url_red_box"));


                ProfileData profileData = new ProfileData();
                profileData.setToken(loginToken);
                profileData.setMsisdn(Utils.msisdnIDFormat(_MSISDN));
                profileData.setMsisdn_type(msisdnType);
                profileData.setName(_name);
                profileData.setFullname(fullName);
                profileData.setEmail(email);
                profileData.setLang(lang);
                profileData.setLocation(location);
                profileData.setRegional(regional);
                profileData.setStatus(status);
                profileData.setEmail_notify(emailNotify);
                profileData.setPush_notify(pushNotify);
                profileData.setAddress(address);
                profileData.setAddress2(address2);
                profileData.setAddress3(address3);
                profileData.setCity(city);
                profileData.setGender(gender);
                profileData.setBirth(birth);
                profileData.setPostcode(postcode);
                profileData.setFb_link(fb_link);
                profileData.setAutologin(autologin);
                profileData.setIdcard_type(idcard_type);
                profileData.setIdcard_number(idcard_number);
                profileData.setPlace_birth(place_birth);
                profileData.setOther_phone(other_phone);
                profileData.setOperator(operator);
                profileData.setFlag_xvaganza(flag_xvaganza);
                profileData.setActive_end_date(active_end_date);
                profileData.setSubscriber_type(subscriber_type);
                // These five fields are set only when non-empty, so an empty value leaves whatever
                // ProfileData holds by default.
                if(!Utils.isEmpty(nikNumber))profileData.setNik_number(nikNumber);
                if(!Utils.isEmpty(kkNumber))profileData.setKk_number(kkNumber);
                if(!Utils.isEmpty(mothersName))profileData.setMothersName(mothersName);
                if(!Utils.isEmpty(wordingRedBox))profileData.setWording_red_box(wordingRedBox);
                if(!Utils.isEmpty(urlRedBox))profileData.setUrl_red_box(urlRedBox);
                userData.setProfileData(profileData);
                responseLogin.setUserData(userData);
            }
        } catch (JsonSyntaxException e) {
            // Only syntax errors are caught here. Other runtime exceptions reach the caller.
            Log.INSTANCE.eStackTrace(e);
        }
        return responseLogin;
    }
}
