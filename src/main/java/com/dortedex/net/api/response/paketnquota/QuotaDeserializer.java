/*
 * Turns a raw JSON string holding package and quota data into a ResponsePackageAndQuotaModel made
 * of plain string fields and Realm lists. deserialize walks the tree from the top down. It reads
 * the status first. Only when that status equals "1" does it map the result object's summary into
 * one PackageAndQuotaModel. It then maps each element of the detail array into a
 * PackageAndQuotaDetailModel, each with a nested BenefitDataModel and an optional list of
 * DataBarModel entries. convertDate reformats three of the benefit date fields, and no state is
 * kept between calls.
 */
package com.dortedex.net.api.response.paketnquota;

import com.dortedex.net.utils.Log;
import com.dortedex.net.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.RealmList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QuotaDeserializer {
    /**
     * Returns null for a null string or when Gson yields no object. Otherwise it always returns a
     * model, which carries only status, id and fail flag unless the status is "1" and a result
     * object is present.
     */
    public static ResponsePackageAndQuotaModel deserialize(String response) {
        if(response != null)  {
            // Reading into a generic JsonObject lets keys such as "rata-rataHarian", which are not
            // valid Java identifiers, be looked up by string.
            JsonObject json = new Gson().fromJson(response, JsonObject.class);
            if(json == null) {
                return null;
            }

            ResponsePackageAndQuotaModel model = new ResponsePackageAndQuotaModel();

            String status = Utils.getJsonString(json.get("status"));
            model.setStatus(status);
            // Every parsed response gets id 1 and fail false, whatever its content, so two parsed
            // responses always share the same id.
            model.setId(1);
            model.setFail(false);

            // Only the exact string "1" counts as success. Any other value, or a missing status,
            // leaves the model without a summary or detail list.
            if(status != null && "1".equals(status)) {
                JsonObject result = json.getAsJsonObject("result");

                if(result != null) {
                    JsonObject jsonSummary = result.getAsJsonObject("summary");
                    PackageAndQuotaModel summary = new PackageAndQuotaModel();
                    // Summary values are copied as strings exactly as returned. Unlike the benefit
                    // data below, activeUntil and regPackage here are not passed through
                    // convertDate.
                    String activePackage = Utils.getJsonString(jsonSummary.get("activePackage"));
                    String isUnlimited = Utils.getJsonString(jsonSummary.get("isUnlimited"));
                    String usage = Utils.getJsonString(jsonSummary.get("usage"));
                    String percentUsage = Utils.getJsonString(jsonSummary.get("percentUsage"));
                    String remaining = Utils.getJsonString(jsonSummary.get("remaining"));
                    String percentRemaining = Utils.getJsonString(jsonSummary.get("percentRemaining"));
                    String total = Utils.getJsonString(jsonSummary.get("total"));
                    String activeUntil = Utils.getJsonString(jsonSummary.get("activeUntil"));
                    String sisaHari = Utils.getJsonString(jsonSummary.get("sisaHari"));
                    String percentSisaHari = Utils.getJsonString(jsonSummary.get("percentSisaHari"));
                    String regPackage = Utils.getJsonString(jsonSummary.get("regPackage"));
                    String wordingInfoTotalQuota = Utils.getJsonString(jsonSummary.get("wordingInfoTotalQuota"));

                    summary.setActivePackage(activePackage);
                    summary.setUnlimited(isUnlimited);
                    summary.setUsage(usage);
                    summary.setPercentUsage(percentUsage);
                    summary.setRemaining(remaining);
                    summary.setPercentRemaining(percentRemaining);
                    summary.setTotal(total);
                    summary.setActiveUntil(activeUntil);
                    summary.setSisaHari(sisaHari);
                    summary.setPercentSisaHari(percentSisaHari);
                    summary.setRegPackage(regPackage);
                    summary.setWordingInfoTotalQuota(wordingInfoTotalQuota);

                    model.setPackageAndQuotaModel(summary);

                    // Detail items are collected in array order into a fresh RealmList, which is
                    // attached to the model only after every element has been parsed.
                    RealmList<PackageAndQuotaDetailModel> listDetailQuota = new RealmList<>();
                    JsonArray jArray = result.getAsJsonArray("detail");

                    for (int i = 0; i < jArray.size(); i++) {
                        PackageAndQuotaDetailModel item = new PackageAndQuotaDetailModel();
                        JsonObject jObject = jArray.get(i).getAsJsonObject();
                        String name = Utils.getJsonString(jObject.get("name"));
                        String serviceId = Utils.getJsonString(jObject.get("serviceId"));
                        String price = Utils.getJsonString(jObject.get("price"));
                        String confirmDesc = Utils.getJsonString(jObject.get("confirmDesc"));
                        // The key is built by concatenation and resolves to "showRata-rataHarian",
                        // with a hyphen, matching the spelling of the "rata-rataHarian" key inside
                        // benefitData.
                        String showRataRataHarian = Utils.getJsonString(jObject.get("show" + "Rata-rataHarian"));
                        String showEstimasiHabis = Utils.getJsonString(jObject.get("showEstimasiHabis"));

                        item.setName(name);
                        item.setServiceId(serviceId);
                        item.setPrice(price);
                        item.setConfirmDesc(confirmDesc);
                        item.setShowRataRataHarian(showRataRataHarian);
                        item.setShowEstimasiHabis(showEstimasiHabis);

                        JsonObject jsonBenefitData = jObject.getAsJsonObject("benefitData");

                        BenefitDataModel itemBenefitData = new BenefitDataModel();
                        String benefitDataActiveUntil = Utils.getJsonString(jsonBenefitData.get("activeUntil"));
                        String benefitDataIsUnlimited = Utils.getJsonString(jsonBenefitData.get("isUnlimited"));
                        String benefitDataIsActiveInmyxl = Utils.getJsonString(jsonBenefitData.get("isActiveInmyxl"));
                        String benefitDataPaymentMethod = Utils.getJsonString(jsonBenefitData.get("paymentMethod"));
                        String benefitDataSisaHari = Utils.getJsonString(jsonBenefitData.get("sisaHari"));
                        String benefitDataPercentSisaHari = Utils.getJsonString(jsonBenefitData.get("percentSisaHari"));
                        String benefitDataRegPackage = Utils.getJsonString(jsonBenefitData.get("regPackage"));
                        String benefitDataRataHarian = Utils.getJsonString(jsonBenefitData.get("rata-rataHarian"));
                        String benefitDataEstimasiHabis = Utils.getJsonString(jsonBenefitData.get("estimasiHabis"));
                        String benefitDataWordingInfoExpired = Utils.getJsonString(jsonBenefitData.get("wordingInfoExpired"));

                        // Only regPackage, activeUntil and estimasiHabis go through convertDate,
                        // so these three become an empty string when getJsonString gives null or
                        // empty. The other benefit fields are stored exactly as getJsonString
                        // returns them.
                        String benefitDataRegPackageFinal = convertDate(benefitDataRegPackage);
                        String benefitDataActiveUntilFinal = convertDate(benefitDataActiveUntil);
                        String benefitDataEstimasiHabisFinal = convertDate(benefitDataEstimasiHabis);

                        itemBenefitData.setActiveUntil(benefitDataActiveUntilFinal);
                        itemBenefitData.setUnlimited(benefitDataIsUnlimited);
                        itemBenefitData.setActiveInmyxl(benefitDataIsActiveInmyxl);
                        itemBenefitData.setPaymentMethod(benefitDataPaymentMethod);
                        itemBenefitData.setSisaHari(benefitDataSisaHari);
                        itemBenefitData.setPercentSisaHari(benefitDataPercentSisaHari);
                        itemBenefitData.setRegPackage(benefitDataRegPackageFinal);
                        itemBenefitData.setRataHarian(benefitDataRataHarian);
                        itemBenefitData.setEstimasiHabis(benefitDataEstimasiHabisFinal);
                        itemBenefitData.setWordingInfoExpired(benefitDataWordingInfoExpired);

                        RealmList<DataBarModel> dataBarModels = new RealmList<>();
                        // dataBar is optional. When the key is absent, setDataBarModels is never
                        // called, so the benefit model keeps whatever data bar list it had on
                        // construction.
                        JsonElement  dataBarElement = jsonBenefitData.get("dataBar");

                        if(dataBarElement != null) {
                            JsonArray jDataBarArray = dataBarElement.getAsJsonArray();

                            for (int j = 0; j < jDataBarArray.size(); j++) {
                                JsonObject jsonDataBar = jDataBarArray.get(j).getAsJsonObject();

                                String dataBarModelPackageName = Utils.getJsonString(jsonDataBar.get("packageName"));
                                String dataBarModelTotal = Utils.getJsonString(jsonDataBar.get("total"));
                                String dataBarModelRemaining = Utils.getJsonString(jsonDataBar.get("remaining"));
                                // Both percentages are read as ints through Utils.getJsonInt,
                                // while every other field in this loop stays a string.
                                int dataBarModelPercentRemaining = Utils.getJsonInt(jsonDataBar.get("percentRemaining"));
                                String dataBarModelUsage = Utils.getJsonString(jsonDataBar.get("usage"));
                                int dataBarModelPercentUsage = Utils.getJsonInt(jsonDataBar.get("percentUsage"));

                                DataBarModel dataBarModel = new DataBarModel();
                                dataBarModel.setPackageName(dataBarModelPackageName);
                                dataBarModel.setTotal(dataBarModelTotal);
                                dataBarModel.setRemaining(dataBarModelRemaining);
                                dataBarModel.setPercentRemaining(dataBarModelPercentRemaining);
                                dataBarModel.setUsage(dataBarModelUsage);
                                dataBarModel.setPercentUsage(dataBarModelPercentUsage);

                                // An entry is pre-checked only when its package name contains the
                                // exact, case-sensitive substring "24jam". A null name or any
                                // other name leaves it unchecked.
                                if (dataBarModelPackageName != null && dataBarModelPackageName.contains("24jam")) {
                                    dataBarModel.setChecked(true);
                                } else {
                                    dataBarModel.setChecked(false);
                                }

                                dataBarModels.add(dataBarModel);
                            }

                            itemBenefitData.setDataBarModels(dataBarModels);
                        }

                        item.setBenefitDataModel(itemBenefitData);

                        listDetailQuota.add(item);
                    }

                    model.setListDetailQuota(listDetailQuota);
                }
            }

            return model;
        }
        return null;
    }

    /**
     * Reformats a yyyy-MM-dd string to dd MMM yyyy, with the month abbreviation in the device's
     * default locale. Null or empty input returns an empty string. Text that fails to parse is
     * logged and returned unchanged. Because DateFormat.parse reads only the leading text it can
     * match, a value with extra text after the date, such as a time part, still parses and loses
     * that trailing part.
     */
    private static String convertDate(String date) {
        if(date != null && !date.isEmpty()) {
            try {
                // SimpleDateFormat instances keep parsing state, so building new formatters on
                // each call avoids sharing one between threads.
                SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date dateObj = curFormater.parse(date);
                SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                date = postFormater.format(dateObj);
            } catch (ParseException e) {
                Log.INSTANCE.eStackTrace(e);
            }
        }

        return date == null ? "": date;
    }
}
