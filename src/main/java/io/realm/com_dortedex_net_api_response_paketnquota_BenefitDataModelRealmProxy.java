/*
 * Binds the BenefitDataModel type to a Realm table that holds ten required string columns and one
 * list of links to DataBarModel, and moves data between that table, JSON and plain unmanaged
 * objects. A nested column-info class resolves each property name to a column index for the opened
 * schema. Every instance accessor then reads or writes the current row through proxyState and
 * those indices. The static methods cover the creation paths: JSON objects and streams, copying
 * unmanaged graphs into a Realm, bulk insert and insertOrUpdate through native table calls, and
 * detached copies with a depth limit. An instance is usable only after realm$injectObjectContext
 * has filled proxyState and columnInfo.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.dortedex.net.api.response.paketnquota.BenefitDataModel;
import com.dortedex.net.api.response.paketnquota.DataBarModel;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed view of one BenefitDataModel row. Instances hold no field values of their own: every
 * getter and setter goes to the row held in proxyState, so a proxy stays tied to the Realm
 * instance and the row it was injected with. Every method that recurses into dataBarModels passes
 * the same identity cache down to the DataBarModel proxy, so an item reached twice maps to a
 * single row or a single copy.
 */
public class com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxy extends BenefitDataModel
        implements RealmObjectProxy, com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface {

    /**
     * Maps each of the eleven properties to its column index in the current schema, so accessors
     * address columns by number instead of looking up names on every call. The fields must stay in
     * step with createExpectedObjectSchemaInfo and with both copy methods; a property added in one
     * place but not the others leaves an accessor pointing at the wrong column.
     */
    static final class BenefitDataModelColumnInfo extends ColumnInfo {
        long activeUntilIndex;
        long UnlimitedIndex;
        long ActiveInmyxlIndex;
        long paymentMethodIndex;
        long sisaHariIndex;
        long percentSisaHariIndex;
        long regPackageIndex;
        long rataHarianIndex;
        long estimasiHabisIndex;
        long wordingInfoExpiredIndex;
        long dataBarModelsIndex;

        /**
         * Resolves every index from the object schema named "BenefitDataModel". The capacity of 11
         * passed to super equals the number of addColumnDetails calls below, and the Java name and
         * the stored column name are the same string for every column.
         */
        BenefitDataModelColumnInfo(OsSchemaInfo schemaInfo) {
            super(11);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("BenefitDataModel");
            this.activeUntilIndex = this.addColumnDetails("activeUntil", "activeUntil", objectSchemaInfo);
            this.UnlimitedIndex = this.addColumnDetails("Unlimited", "Unlimited", objectSchemaInfo);
            this.ActiveInmyxlIndex = this.addColumnDetails("ActiveInmyxl", "ActiveInmyxl", objectSchemaInfo);
            this.paymentMethodIndex = this.addColumnDetails("paymentMethod", "paymentMethod", objectSchemaInfo);
            this.sisaHariIndex = this.addColumnDetails("sisaHari", "sisaHari", objectSchemaInfo);
            this.percentSisaHariIndex = this.addColumnDetails("percentSisaHari", "percentSisaHari", objectSchemaInfo);
            this.regPackageIndex = this.addColumnDetails("regPackage", "regPackage", objectSchemaInfo);
            this.rataHarianIndex = this.addColumnDetails("rataHarian", "rataHarian", objectSchemaInfo);
            this.estimasiHabisIndex = this.addColumnDetails("estimasiHabis", "estimasiHabis", objectSchemaInfo);
            this.wordingInfoExpiredIndex = this.addColumnDetails("wordingInfoExpired", "wordingInfoExpired", objectSchemaInfo);
            this.dataBarModelsIndex = this.addColumnDetails("dataBarModels", "dataBarModels", objectSchemaInfo);
        }

        /**
         * Snapshot constructor. The base class records the mutable flag, then copy moves every
         * index across, so the new instance addresses exactly the same columns as src.
         */
        BenefitDataModelColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            this.copy(src, this);
        }

        /**
         * Produces a copy of this column info with the requested mutability by going through the
         * snapshot constructor above.
         */
        protected final ColumnInfo copy(boolean mutable) {
            return new BenefitDataModelColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to this type, so passing column info that belongs to another
         * model fails with ClassCastException. Every index field needs a line here, or a copy
         * keeps the default value of 0 for that field and reads the first column instead.
         */
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            BenefitDataModelColumnInfo src = (BenefitDataModelColumnInfo)rawSrc;
            BenefitDataModelColumnInfo dst = (BenefitDataModelColumnInfo)rawDst;
            dst.activeUntilIndex = src.activeUntilIndex;
            dst.UnlimitedIndex = src.UnlimitedIndex;
            dst.ActiveInmyxlIndex = src.ActiveInmyxlIndex;
            dst.paymentMethodIndex = src.paymentMethodIndex;
            dst.sisaHariIndex = src.sisaHariIndex;
            dst.percentSisaHariIndex = src.percentSisaHariIndex;
            dst.regPackageIndex = src.regPackageIndex;
            dst.rataHarianIndex = src.rataHarianIndex;
            dst.estimasiHabisIndex = src.estimasiHabisIndex;
            dst.wordingInfoExpiredIndex = src.wordingInfoExpiredIndex;
            dst.dataBarModelsIndex = src.dataBarModelsIndex;
        }
    }

    /**
     * Built once when the class loads and shared by every caller; getExpectedObjectSchemaInfo
     * hands out this same instance rather than building a new one.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Set by realm$injectObjectContext from the object context; it stays null until then, and
     * every accessor dereferences it.
     */
    private BenefitDataModelColumnInfo columnInfo;
    /**
     * Holds the Realm, row, default-value flag and excluded fields for this proxy. The constructor
     * and every accessor dereference it, so it must be injected before any of them runs.
     */
    private ProxyState<BenefitDataModel> proxyState;
    /**
     * Lazily created wrapper around the row's link list, built on the first realmGet$dataBarModels
     * call and then returned on every later call.
     */
    private RealmList<DataBarModel> dataBarModelsRealmList;

    /**
     * Relies on proxyState having been injected before this body runs. Marking construction as
     * finished moves every setter from the default-value branch to the branch that checks the
     * Realm first.
     */
    com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxy() {
        this.proxyState.setConstructionFinished();
    }

    /**
     * Copies the Realm, row, column info, default-value flag and excluded field names from the
     * object context into this proxy. The early return makes a repeated call keep the first state,
     * so a second injection cannot move an existing proxy to another row.
     */
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (BenefitDataModelColumnInfo)context.getColumnInfo();
        this.proxyState = new ProxyState(this);
        this.proxyState.setRealm$realm(context.getRealm());
        this.proxyState.setRow$realm(context.getRow());
        // The default-value flag decides whether setter calls made during construction are written
        // or silently dropped.
        this.proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // The excluded names let a caller keep a field out of default initialization;
        // realmSet$dataBarModels checks this set.
        this.proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Checks that the owning Realm is still usable before each read, then reads the string
     * straight from the row, so the result always reflects the stored value and is never cached in
     * the proxy.
     */
    public String realmGet$activeUntil() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.activeUntilIndex);
    }

    /**
     * Has two branches. While the proxy is still under construction, the write counts as a default
     * value: it happens only if the context accepts defaults, and it is stored through the table
     * with the default flag set to true. After construction, the Realm is checked first and the
     * row is written directly. Both branches throw IllegalArgumentException on null before
     * touching the row, because the column is declared required.
     */
    public void realmSet$activeUntil(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                // copy creates its object with defaults refused, so any value set during
                // construction is dropped here and the value copied from the source object is the
                // one that ends up stored.
                return;
            }

            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'activeUntil' to null.");
            }

            // The write goes through the table by row index with the last argument true, the form
            // used for an initial value while the object is still being built.
            row.getTable().setString(this.columnInfo.activeUntilIndex, row.getIndex(), value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'activeUntil' to null.");
            }

            // After construction the write goes through the row directly, using the same column
            // index that the getter reads.
            this.proxyState.getRow$realm().setString(this.columnInfo.activeUntilIndex, value);
        }
    }

    /**
     * Reads the Unlimited column. The validity check is the same as in the other getters, so a
     * Realm that is no longer usable fails here before the row is read.
     */
    public String realmGet$Unlimited() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.UnlimitedIndex);
    }

    /**
     * Follows the same rules as realmSet$activeUntil. For example, passing null after construction
     * throws before the Unlimited column is touched, and passing a value during construction with
     * defaults refused returns without writing.
     */
    public void realmSet$Unlimited(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'Unlimited' to null.");
            }

            row.getTable().setString(this.columnInfo.UnlimitedIndex, row.getIndex(), value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'Unlimited' to null.");
            }

            this.proxyState.getRow$realm().setString(this.columnInfo.UnlimitedIndex, value);
        }
    }

    /**
     * Reads the ActiveInmyxl column through its cached index after the usual validity check.
     */
    public String realmGet$ActiveInmyxl() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.ActiveInmyxlIndex);
    }

    /**
     * Same default-value and null rules as the other string setters, applied to the ActiveInmyxl
     * column. An empty string is written like any other value; only null is rejected.
     */
    public void realmSet$ActiveInmyxl(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'ActiveInmyxl' to null.");
            }

            row.getTable().setString(this.columnInfo.ActiveInmyxlIndex, row.getIndex(), value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'ActiveInmyxl' to null.");
            }

            this.proxyState.getRow$realm().setString(this.columnInfo.ActiveInmyxlIndex, value);
        }
    }

    /**
     * Reads the paymentMethod column of the current row.
     */
    public String realmGet$paymentMethod() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.paymentMethodIndex);
    }

    /**
     * Same two-branch setter for paymentMethod. The null check comes after the default-value
     * check, so a null passed during construction with defaults refused returns quietly instead of
     * throwing.
     */
    public void realmSet$paymentMethod(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'paymentMethod' to null.");
            }

            row.getTable().setString(this.columnInfo.paymentMethodIndex, row.getIndex(), value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'paymentMethod' to null.");
            }

            this.proxyState.getRow$realm().setString(this.columnInfo.paymentMethodIndex, value);
        }
    }

    /**
     * Reads the sisaHari column. The value is stored and returned as a string; no parsing happens
     * here.
     */
    public String realmGet$sisaHari() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.sisaHariIndex);
    }

    /**
     * Same setter pattern for sisaHari: default-value writes only while under construction and
     * accepted, a direct row write afterwards, and IllegalArgumentException for null in both
     * cases.
     */
    public void realmSet$sisaHari(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sisaHari' to null.");
            }

            row.getTable().setString(this.columnInfo.sisaHariIndex, row.getIndex(), value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sisaHari' to null.");
            }

            this.proxyState.getRow$realm().setString(this.columnInfo.sisaHariIndex, value);
        }
    }

    /**
     * Reads the percentSisaHari column, stored as text like every other scalar property of this
     * type.
     */
    public String realmGet$percentSisaHari() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.percentSisaHariIndex);
    }

    /**
     * Same setter rules for percentSisaHari. Whatever string the caller passes is stored as given;
     * no range or format check happens here.
     */
    public void realmSet$percentSisaHari(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'percentSisaHari' to null.");
            }

            row.getTable().setString(this.columnInfo.percentSisaHariIndex, row.getIndex(), value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'percentSisaHari' to null.");
            }

            this.proxyState.getRow$realm().setString(this.columnInfo.percentSisaHariIndex, value);
        }
    }

    /**
     * Reads the regPackage column of the current row.
     */
    public String realmGet$regPackage() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.regPackageIndex);
    }

    /**
     * Same setter rules for regPackage. A value set during construction with defaults accepted is
     * written with the default flag, and a value set later is written directly on the row.
     */
    public void realmSet$regPackage(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'regPackage' to null.");
            }

            row.getTable().setString(this.columnInfo.regPackageIndex, row.getIndex(), value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'regPackage' to null.");
            }

            this.proxyState.getRow$realm().setString(this.columnInfo.regPackageIndex, value);
        }
    }

    /**
     * Reads the rataHarian column after the validity check.
     */
    public String realmGet$rataHarian() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.rataHarianIndex);
    }

    /**
     * Same setter rules for rataHarian, including the IllegalArgumentException on null in both
     * branches.
     */
    public void realmSet$rataHarian(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'rataHarian' to null.");
            }

            row.getTable().setString(this.columnInfo.rataHarianIndex, row.getIndex(), value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'rataHarian' to null.");
            }

            this.proxyState.getRow$realm().setString(this.columnInfo.rataHarianIndex, value);
        }
    }

    /**
     * Reads the estimasiHabis column of the current row.
     */
    public String realmGet$estimasiHabis() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.estimasiHabisIndex);
    }

    /**
     * Same setter rules for estimasiHabis; no conversion is applied to the string.
     */
    public void realmSet$estimasiHabis(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'estimasiHabis' to null.");
            }

            row.getTable().setString(this.columnInfo.estimasiHabisIndex, row.getIndex(), value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'estimasiHabis' to null.");
            }

            this.proxyState.getRow$realm().setString(this.columnInfo.estimasiHabisIndex, value);
        }
    }

    /**
     * Reads the wordingInfoExpired column, the last scalar column in the schema order.
     */
    public String realmGet$wordingInfoExpired() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.wordingInfoExpiredIndex);
    }

    /**
     * Same setter rules for wordingInfoExpired. This is the last of the ten required string
     * setters, each of which rejects null.
     */
    public void realmSet$wordingInfoExpired(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'wordingInfoExpired' to null.");
            }

            row.getTable().setString(this.columnInfo.wordingInfoExpiredIndex, row.getIndex(), value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'wordingInfoExpired' to null.");
            }

            this.proxyState.getRow$realm().setString(this.columnInfo.wordingInfoExpiredIndex, value);
        }
    }

    /**
     * Checks validity on every call, then returns the cached RealmList if there is one. Otherwise
     * it wraps the row's link list in a RealmList bound to this Realm and caches it. The returned
     * list is live: adding to it or clearing it changes the stored links directly, which
     * createOrUpdateUsingJsonObject and copy rely on.
     */
    public RealmList<DataBarModel> realmGet$dataBarModels() {
        this.proxyState.getRealm$realm().checkIfValid();
        if (this.dataBarModelsRealmList != null) {
            return this.dataBarModelsRealmList;
        } else {
            OsList osList = this.proxyState.getRow$realm().getModelList(this.columnInfo.dataBarModelsIndex);
            this.dataBarModelsRealmList = new RealmList(DataBarModel.class, osList, this.proxyState.getRealm$realm());
            return this.dataBarModelsRealmList;
        }
    }

    /**
     * During construction, unless defaults are refused or the field is excluded, an unmanaged list
     * is rebuilt so that each unmanaged item is first copied into the Realm, while managed and
     * null items pass through as given. Both phases then fall through to the same write into the
     * row's link list, which is done either in place or by clearing and refilling.
     */
    public void realmSet$dataBarModels(RealmList<DataBarModel> value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            // createOrUpdateUsingJsonObject excludes this field when its JSON carries the key, so
            // the list is filled from the JSON instead of from a default.
            if (this.proxyState.getExcludeFields$realm().contains("dataBarModels")) {
                return;
            }

            // A list that is already managed is used as given. Only an unmanaged list needs its
            // items copied in, because only managed objects have rows that can be linked.
            if (value != null && !value.isManaged()) {
                // copyToRealm is called on Realm, not BaseRealm, hence the cast of the proxy's
                // Realm.
                Realm realm = (Realm)this.proxyState.getRealm$realm();
                RealmList<DataBarModel> original = value;
                value = new RealmList();
                Iterator originalIterator = original.iterator();

                while(originalIterator.hasNext()) {
                    DataBarModel item = (DataBarModel)originalIterator.next();
                    // A null item is added as null, and a managed item is linked as it is rather
                    // than copied a second time.
                    if (item != null && !RealmObject.isManaged(item)) {
                        value.add((DataBarModel)realm.copyToRealm(item));
                    } else {
                        value.add(item);
                    }
                }
            }
        }

        // Both the construction path and the normal path reach this point. The check fails if the
        // Realm can no longer be used.
        this.proxyState.getRealm$realm().checkIfValid();
        OsList osList = this.proxyState.getRow$realm().getModelList(this.columnInfo.dataBarModelsIndex);
        int objects;
        // When the sizes are equal, each position is overwritten in place with setRow. For
        // example, three items over a stored list of three give three setRow calls. Any other
        // size, say two items over three, clears the stored list and appends the two in order. A
        // null value always takes the clearing branch and leaves the list empty.
        if (value != null && value.size() == osList.size()) {
            objects = value.size();

            for(int i = 0; i < objects; ++i) {
                RealmModel linkedObject = (RealmModel)value.get(i);
                // Each linked object is checked before its row index is read, since only a managed
                // proxy has a row to link; the cast to RealmObjectProxy below depends on that.
                this.proxyState.checkValidObject(linkedObject);
                osList.setRow((long)i, ((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Removes every stored link before appending, so the stored list ends up with exactly
            // the items of value in their order.
            osList.removeAll();
            if (value != null) {
                objects = value.size();

                for(int i = 0; i < objects; ++i) {
                    RealmModel linkedObject = (RealmModel)value.get(i);
                    this.proxyState.checkValidObject(linkedObject);
                    osList.addRow(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
                }
            }
        }

    }

    /**
     * Declares the table layout this code expects: eleven persisted properties and no computed
     * ones. Each string property is not a primary key, not indexed and required, which matches the
     * setters' rejection of null. dataBarModels is a LIST of links whose target class is
     * DataBarModel. The names here must match the ones BenefitDataModelColumnInfo looks up.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("BenefitDataModel", 11, 0);
        builder.addPersistedProperty("activeUntil", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("Unlimited", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("ActiveInmyxl", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("paymentMethod", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("sisaHari", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("percentSisaHari", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("regPackage", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("rataHarian", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("estimasiHabis", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("wordingInfoExpired", RealmFieldType.STRING, false, false, true);
        builder.addPersistedLinkProperty("dataBarModels", RealmFieldType.LIST, "DataBarModel");
        return builder.build();
    }

    /**
     * Returns the shared schema built when the class loaded.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Called with the schema of an opened Realm. The resulting indices are what the accessors and
     * the static insert methods use to address columns.
     */
    public static BenefitDataModelColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new BenefitDataModelColumnInfo(schemaInfo);
    }

    /**
     * Creates a new managed object with defaults accepted, then applies each key present in json;
     * a key that is absent leaves the value the object got at creation. On a proxy of this class,
     * a JSON null for a string key reaches the setter's null check and throws
     * IllegalArgumentException. The update flag is only passed on to the nested DataBarModel
     * creation.
     */
    public static BenefitDataModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // When the JSON carries dataBarModels, the field is excluded from default initialization
        // so the list below starts from what the JSON gives.
        ArrayList<String> excludeFields = new ArrayList(1);
        if (json.has("dataBarModels")) {
            excludeFields.add("dataBarModels");
        }

        // The true argument turns on default values for the new object, and excludeFields names
        // the fields that skip them.
        BenefitDataModel obj = realm.createObjectInternal(BenefitDataModel.class, true, excludeFields);
        com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface objProxy = (com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)obj;
        // Each scalar key follows the same pattern: skipped when absent, passed to the setter as
        // null when its value is JSON null, and otherwise read with getString.
        if (json.has("activeUntil")) {
            if (json.isNull("activeUntil")) {
                objProxy.realmSet$activeUntil((String)null);
            } else {
                objProxy.realmSet$activeUntil(json.getString("activeUntil"));
            }
        }

        if (json.has("Unlimited")) {
            if (json.isNull("Unlimited")) {
                objProxy.realmSet$Unlimited((String)null);
            } else {
                objProxy.realmSet$Unlimited(json.getString("Unlimited"));
            }
        }

        if (json.has("ActiveInmyxl")) {
            if (json.isNull("ActiveInmyxl")) {
                objProxy.realmSet$ActiveInmyxl((String)null);
            } else {
                objProxy.realmSet$ActiveInmyxl(json.getString("ActiveInmyxl"));
            }
        }

        if (json.has("paymentMethod")) {
            if (json.isNull("paymentMethod")) {
                objProxy.realmSet$paymentMethod((String)null);
            } else {
                objProxy.realmSet$paymentMethod(json.getString("paymentMethod"));
            }
        }

        if (json.has("sisaHari")) {
            if (json.isNull("sisaHari")) {
                objProxy.realmSet$sisaHari((String)null);
            } else {
                objProxy.realmSet$sisaHari(json.getString("sisaHari"));
            }
        }

        if (json.has("percentSisaHari")) {
            if (json.isNull("percentSisaHari")) {
                objProxy.realmSet$percentSisaHari((String)null);
            } else {
                objProxy.realmSet$percentSisaHari(json.getString("percentSisaHari"));
            }
        }

        if (json.has("regPackage")) {
            if (json.isNull("regPackage")) {
                objProxy.realmSet$regPackage((String)null);
            } else {
                objProxy.realmSet$regPackage(json.getString("regPackage"));
            }
        }

        if (json.has("rataHarian")) {
            if (json.isNull("rataHarian")) {
                objProxy.realmSet$rataHarian((String)null);
            } else {
                objProxy.realmSet$rataHarian(json.getString("rataHarian"));
            }
        }

        if (json.has("estimasiHabis")) {
            if (json.isNull("estimasiHabis")) {
                objProxy.realmSet$estimasiHabis((String)null);
            } else {
                objProxy.realmSet$estimasiHabis(json.getString("estimasiHabis"));
            }
        }

        if (json.has("wordingInfoExpired")) {
            if (json.isNull("wordingInfoExpired")) {
                objProxy.realmSet$wordingInfoExpired((String)null);
            } else {
                objProxy.realmSet$wordingInfoExpired(json.getString("wordingInfoExpired"));
            }
        }

        // A JSON null for the list is passed to the setter as null, which clears the stored links.
        // Otherwise the live list is cleared and each array element becomes a DataBarModel built
        // through its own proxy. For example, an array of two objects gives two new links in array
        // order.
        if (json.has("dataBarModels")) {
            if (json.isNull("dataBarModels")) {
                objProxy.realmSet$dataBarModels((RealmList)null);
            } else {
                // The list is cleared before the loop so that items from an earlier value do not
                // remain ahead of the JSON items.
                objProxy.realmGet$dataBarModels().clear();
                JSONArray array = json.getJSONArray("dataBarModels");

                for(int i = 0; i < array.length(); ++i) {
                    DataBarModel item = com_dortedex_net_api_response_paketnquota_DataBarModelRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$dataBarModels().add(item);
                }
            }
        }

        return obj;
    }

    /**
     * Reads one JSON object into a plain unmanaged BenefitDataModel, then copies it into the Realm
     * only after endObject. The reader must be positioned at the start of the object and is left
     * just past its end. Keys this method does not know are skipped with skipValue, so extra
     * fields in the input do no harm.
     */
    @TargetApi(11)
    public static BenefitDataModel createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        BenefitDataModel obj = new BenefitDataModel();
        com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface objProxy = (com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)obj;
        reader.beginObject();

        while(reader.hasNext()) {
            // Each name is compared with every known key in turn. The comparison is case
            // sensitive, so "unlimited" would fall through to skipValue rather than match
            // "Unlimited".
            String name = reader.nextName();
            if (name.equals("activeUntil")) {
                // peek separates a JSON null from a value. A null token still has to be consumed
                // with skipValue, or the next nextName call would find the reader out of step.
                if (reader.peek() != JsonToken.NULL) {
                    // JsonReader.nextString also accepts a number token and returns it in string
                    // form, so numeric input is stored as text.
                    objProxy.realmSet$activeUntil(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$activeUntil((String)null);
                }
            } else if (name.equals("Unlimited")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$Unlimited(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$Unlimited((String)null);
                }
            } else if (name.equals("ActiveInmyxl")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ActiveInmyxl(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ActiveInmyxl((String)null);
                }
            } else if (name.equals("paymentMethod")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$paymentMethod(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$paymentMethod((String)null);
                }
            } else if (name.equals("sisaHari")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$sisaHari(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$sisaHari((String)null);
                }
            } else if (name.equals("percentSisaHari")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$percentSisaHari(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$percentSisaHari((String)null);
                }
            } else if (name.equals("regPackage")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$regPackage(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$regPackage((String)null);
                }
            } else if (name.equals("rataHarian")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$rataHarian(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$rataHarian((String)null);
                }
            } else if (name.equals("estimasiHabis")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$estimasiHabis(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$estimasiHabis((String)null);
                }
            } else if (name.equals("wordingInfoExpired")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$wordingInfoExpired(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$wordingInfoExpired((String)null);
                }
            } else if (name.equals("dataBarModels")) {
                // A non-null value must be an array. A fresh list is set on the unmanaged object,
                // and each element is read as a DataBarModel through its own proxy and added in
                // array order.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$dataBarModels((RealmList)null);
                } else {
                    objProxy.realmSet$dataBarModels(new RealmList());
                    reader.beginArray();

                    while(reader.hasNext()) {
                        DataBarModel item = com_dortedex_net_api_response_paketnquota_DataBarModelRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$dataBarModels().add(item);
                    }

                    // endArray must match the beginArray above, or the following nextName call
                    // would fail.
                    reader.endArray();
                }
            } else {
                // Skips the whole value of an unknown key, including any nested object or array.
                reader.skipValue();
            }
        }

        reader.endObject();
        // The returned object is the managed copy that copyToRealm makes, not the unmanaged obj
        // that was filled above.
        return (BenefitDataModel)realm.copyToRealm(obj);
    }

    /**
     * Returns the argument itself if it is already managed by a Realm at the same path, and throws
     * if it belongs to a Realm instance on another thread. Otherwise it returns the copy already
     * recorded for this object in cache, or makes one through copy. The update flag is only passed
     * along.
     */
    public static BenefitDataModel copyOrUpdate(Realm realm, BenefitDataModel object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy)object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // The thread check runs before the path check, so an object from the same file
                // held by another thread's instance is still rejected.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }

                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }

        BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext)BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy)cache.get(object);
        // The cache lookup lets one source object referenced from several places map to a single
        // managed copy.
        return cachedRealmObject != null ? (BenefitDataModel)cachedRealmObject : copy(realm, object, update, cache);
    }

    /**
     * Creates a managed object with defaults refused and records it in cache before any field is
     * copied, so if the dataBarModels graph leads back to newObject, the recursive call finds this
     * entry instead of copying again. Strings are copied through the setters after construction
     * has finished, so a null string in newObject throws there. Each list item uses an existing
     * cached copy or goes through DataBarModel's copyOrUpdate.
     */
    public static BenefitDataModel copy(Realm realm, BenefitDataModel newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy)cache.get(newObject);
        if (cachedRealmObject != null) {
            return (BenefitDataModel)cachedRealmObject;
        } else {
            BenefitDataModel realmObject = realm.createObjectInternal(BenefitDataModel.class, false, Collections.emptyList());
            // Must stay ahead of the list copy below; a cycle that reached this object again
            // before this put would start a second copy.
            cache.put(newObject, (RealmObjectProxy)realmObject);
            com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface realmObjectSource = (com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)newObject;
            com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface realmObjectCopy = (com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)realmObject;
            realmObjectCopy.realmSet$activeUntil(realmObjectSource.realmGet$activeUntil());
            realmObjectCopy.realmSet$Unlimited(realmObjectSource.realmGet$Unlimited());
            realmObjectCopy.realmSet$ActiveInmyxl(realmObjectSource.realmGet$ActiveInmyxl());
            realmObjectCopy.realmSet$paymentMethod(realmObjectSource.realmGet$paymentMethod());
            realmObjectCopy.realmSet$sisaHari(realmObjectSource.realmGet$sisaHari());
            realmObjectCopy.realmSet$percentSisaHari(realmObjectSource.realmGet$percentSisaHari());
            realmObjectCopy.realmSet$regPackage(realmObjectSource.realmGet$regPackage());
            realmObjectCopy.realmSet$rataHarian(realmObjectSource.realmGet$rataHarian());
            realmObjectCopy.realmSet$estimasiHabis(realmObjectSource.realmGet$estimasiHabis());
            realmObjectCopy.realmSet$wordingInfoExpired(realmObjectSource.realmGet$wordingInfoExpired());
            RealmList<DataBarModel> dataBarModelsList = realmObjectSource.realmGet$dataBarModels();
            // A null source list leaves the new object's list as it was created. Otherwise the
            // target list is cleared first, so that only the source items end up linked.
            if (dataBarModelsList != null) {
                RealmList<DataBarModel> dataBarModelsRealmList = realmObjectCopy.realmGet$dataBarModels();
                dataBarModelsRealmList.clear();

                for(int i = 0; i < dataBarModelsList.size(); ++i) {
                    DataBarModel dataBarModelsItem = (DataBarModel)dataBarModelsList.get(i);
                    DataBarModel cachedDataBarModel = (DataBarModel)cache.get(dataBarModelsItem);
                    if (cachedDataBarModel != null) {
                        dataBarModelsRealmList.add(cachedDataBarModel);
                    } else {
                        dataBarModelsRealmList.add(com_dortedex_net_api_response_paketnquota_DataBarModelRealmProxy.copyOrUpdate(realm, dataBarModelsItem, update, cache));
                    }
                }
            }

            return realmObject;
        }
    }

    /**
     * Writes an object graph straight through native table calls without creating managed proxies,
     * and returns the row index. An object already managed by a Realm at the same path is not
     * written again; its existing row index is returned. Null strings are skipped rather than
     * written, so the new row keeps the column's initial content. The row index goes into cache
     * before the list is written, so a cycle back to this object links the same row.
     */
    public static long insert(Realm realm, BenefitDataModel object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        } else {
            Table table = realm.getTable(BenefitDataModel.class);
            long tableNativePtr = table.getNativePtr();
            com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxy.BenefitDataModelColumnInfo columnInfo = (com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxy.BenefitDataModelColumnInfo)realm.getSchema().getColumnInfo(BenefitDataModel.class);
            // createRow appends a row, and every write below addresses it by this index through
            // the native table pointer.
            long rowIndex = OsObject.createRow(table);
            cache.put(object, rowIndex);
            // Each string column follows the same pattern: the value is read through the proxy
            // interface and written only when it is not null.
            String realmGet$activeUntil = ((com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)object).realmGet$activeUntil();
            if (realmGet$activeUntil != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.activeUntilIndex, rowIndex, realmGet$activeUntil, false);
            }

            String realmGet$Unlimited = ((com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)object).realmGet$Unlimited();
            if (realmGet$Unlimited != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.UnlimitedIndex, rowIndex, realmGet$Unlimited, false);
            }

            String realmGet$ActiveInmyxl = ((com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)object).realmGet$ActiveInmyxl();
            if (realmGet$ActiveInmyxl != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ActiveInmyxlIndex, rowIndex, realmGet$ActiveInmyxl, false);
            }

            String realmGet$paymentMethod = ((com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)object).realmGet$paymentMethod();
            if (realmGet$paymentMethod != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.paymentMethodIndex, rowIndex, realmGet$paymentMethod, false);
            }

            String realmGet$sisaHari = ((com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)object).realmGet$sisaHari();
            if (realmGet$sisaHari != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.sisaHariIndex, rowIndex, realmGet$sisaHari, false);
            }

            String realmGet$percentSisaHari = ((com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)object).realmGet$percentSisaHari();
            if (realmGet$percentSisaHari != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.percentSisaHariIndex, rowIndex, realmGet$percentSisaHari, false);
            }

            String realmGet$regPackage = ((com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)object).realmGet$regPackage();
            if (realmGet$regPackage != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.regPackageIndex, rowIndex, realmGet$regPackage, false);
            }

            String realmGet$rataHarian = ((com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)object).realmGet$rataHarian();
            if (realmGet$rataHarian != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.rataHarianIndex, rowIndex, realmGet$rataHarian, false);
            }

            String realmGet$estimasiHabis = ((com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)object).realmGet$estimasiHabis();
            if (realmGet$estimasiHabis != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.estimasiHabisIndex, rowIndex, realmGet$estimasiHabis, false);
            }

            String realmGet$wordingInfoExpired = ((com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)object).realmGet$wordingInfoExpired();
            if (realmGet$wordingInfoExpired != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.wordingInfoExpiredIndex, rowIndex, realmGet$wordingInfoExpired, false);
            }

            RealmList<DataBarModel> dataBarModelsList = ((com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)object).realmGet$dataBarModels();
            // A null source list leaves the new row's list untouched. Items already in cache reuse
            // their recorded row index, and the others get one from DataBarModel's insert, so the
            // stored order matches the source list.
            if (dataBarModelsList != null) {
                OsList dataBarModelsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.dataBarModelsIndex);
                Iterator dataBarModelsIterator = dataBarModelsList.iterator();

                while(dataBarModelsIterator.hasNext()) {
                    DataBarModel dataBarModelsItem = (DataBarModel)dataBarModelsIterator.next();
                    Long cacheItemIndexdataBarModels = (Long)cache.get(dataBarModelsItem);
                    if (cacheItemIndexdataBarModels == null) {
                        cacheItemIndexdataBarModels = com_dortedex_net_api_response_paketnquota_DataBarModelRealmProxy.insert(realm, dataBarModelsItem, cache);
                    }

                    dataBarModelsOsList.addRow(cacheItemIndexdataBarModels);
                }
            }

            return rowIndex;
        }
    }

    /**
     * Performs the same writes as the single-object insert for each object the iterator yields,
     * with the table, native pointer and column info looked up once for the whole batch. Objects
     * already in cache are skipped entirely, including an object that appears twice in the same
     * batch, and objects managed at the same path are only recorded with their existing row index.
     * Nothing is returned; the row indices are left in cache.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(BenefitDataModel.class);
        long tableNativePtr = table.getNativePtr();
        com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxy.BenefitDataModelColumnInfo columnInfo = (com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxy.BenefitDataModelColumnInfo)realm.getSchema().getColumnInfo(BenefitDataModel.class);

        while(objects.hasNext()) {
            BenefitDataModel object = (BenefitDataModel)objects.next();
            // The first occurrence of an object puts it in cache, so a later occurrence of the
            // same object in the iterator skips this block entirely.
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                } else {
                    long rowIndex = OsObject.createRow(table);
                    // Recorded before the list is written, for the same cycle reason as in the
                    // single-object insert.
                    cache.put(object, rowIndex);
                    com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface proxyObject = (com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)object;
                    String realmGet$activeUntil = proxyObject.realmGet$activeUntil();
                    if (realmGet$activeUntil != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.activeUntilIndex, rowIndex, realmGet$activeUntil, false);
                    }

                    String realmGet$Unlimited = proxyObject.realmGet$Unlimited();
                    if (realmGet$Unlimited != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.UnlimitedIndex, rowIndex, realmGet$Unlimited, false);
                    }

                    String realmGet$ActiveInmyxl = proxyObject.realmGet$ActiveInmyxl();
                    if (realmGet$ActiveInmyxl != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.ActiveInmyxlIndex, rowIndex, realmGet$ActiveInmyxl, false);
                    }

                    String realmGet$paymentMethod = proxyObject.realmGet$paymentMethod();
                    if (realmGet$paymentMethod != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.paymentMethodIndex, rowIndex, realmGet$paymentMethod, false);
                    }

                    String realmGet$sisaHari = proxyObject.realmGet$sisaHari();
                    if (realmGet$sisaHari != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.sisaHariIndex, rowIndex, realmGet$sisaHari, false);
                    }

                    String realmGet$percentSisaHari = proxyObject.realmGet$percentSisaHari();
                    if (realmGet$percentSisaHari != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.percentSisaHariIndex, rowIndex, realmGet$percentSisaHari, false);
                    }

                    String realmGet$regPackage = proxyObject.realmGet$regPackage();
                    if (realmGet$regPackage != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.regPackageIndex, rowIndex, realmGet$regPackage, false);
                    }

                    String realmGet$rataHarian = proxyObject.realmGet$rataHarian();
                    if (realmGet$rataHarian != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.rataHarianIndex, rowIndex, realmGet$rataHarian, false);
                    }

                    String realmGet$estimasiHabis = proxyObject.realmGet$estimasiHabis();
                    if (realmGet$estimasiHabis != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.estimasiHabisIndex, rowIndex, realmGet$estimasiHabis, false);
                    }

                    String realmGet$wordingInfoExpired = proxyObject.realmGet$wordingInfoExpired();
                    if (realmGet$wordingInfoExpired != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.wordingInfoExpiredIndex, rowIndex, realmGet$wordingInfoExpired, false);
                    }

                    // Nested items are resolved through cache first and inserted through
                    // DataBarModel's insert only when missing, with each one appended in source
                    // order.
                    RealmList<DataBarModel> dataBarModelsList = proxyObject.realmGet$dataBarModels();
                    if (dataBarModelsList != null) {
                        OsList dataBarModelsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.dataBarModelsIndex);
                        Iterator dataBarModelsIterator = dataBarModelsList.iterator();

                        while(dataBarModelsIterator.hasNext()) {
                            DataBarModel dataBarModelsItem = (DataBarModel)dataBarModelsIterator.next();
                            Long cacheItemIndexdataBarModels = (Long)cache.get(dataBarModelsItem);
                            if (cacheItemIndexdataBarModels == null) {
                                cacheItemIndexdataBarModels = com_dortedex_net_api_response_paketnquota_DataBarModelRealmProxy.insert(realm, dataBarModelsItem, cache);
                            }

                            dataBarModelsOsList.addRow(cacheItemIndexdataBarModels);
                        }
                    }
                }
            }
        }
    }

    /**
     * Works like insert, but a null string is written as an explicit null, and the link list goes
     * through the same in-place or clear-and-refill rule as realmSet$dataBarModels, with nested
     * items written by DataBarModel's insertOrUpdate. An object that is not managed at the same
     * path still gets a new row from createRow.
     */
    public static long insertOrUpdate(Realm realm, BenefitDataModel object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        } else {
            Table table = realm.getTable(BenefitDataModel.class);
            long tableNativePtr = table.getNativePtr();
            com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxy.BenefitDataModelColumnInfo columnInfo = (com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxy.BenefitDataModelColumnInfo)realm.getSchema().getColumnInfo(BenefitDataModel.class);
            long rowIndex = OsObject.createRow(table);
            cache.put(object, rowIndex);
            String realmGet$activeUntil = ((com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)object).realmGet$activeUntil();
            if (realmGet$activeUntil != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.activeUntilIndex, rowIndex, realmGet$activeUntil, false);
            } else {
                // Writing null explicitly, rather than skipping as insert does, makes the stored
                // column reflect a null in the source object.
                Table.nativeSetNull(tableNativePtr, columnInfo.activeUntilIndex, rowIndex, false);
            }

            String realmGet$Unlimited = ((com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)object).realmGet$Unlimited();
            if (realmGet$Unlimited != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.UnlimitedIndex, rowIndex, realmGet$Unlimited, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.UnlimitedIndex, rowIndex, false);
            }

            String realmGet$ActiveInmyxl = ((com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)object).realmGet$ActiveInmyxl();
            if (realmGet$ActiveInmyxl != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ActiveInmyxlIndex, rowIndex, realmGet$ActiveInmyxl, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ActiveInmyxlIndex, rowIndex, false);
            }

            String realmGet$paymentMethod = ((com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)object).realmGet$paymentMethod();
            if (realmGet$paymentMethod != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.paymentMethodIndex, rowIndex, realmGet$paymentMethod, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.paymentMethodIndex, rowIndex, false);
            }

            String realmGet$sisaHari = ((com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)object).realmGet$sisaHari();
            if (realmGet$sisaHari != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.sisaHariIndex, rowIndex, realmGet$sisaHari, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.sisaHariIndex, rowIndex, false);
            }

            String realmGet$percentSisaHari = ((com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)object).realmGet$percentSisaHari();
            if (realmGet$percentSisaHari != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.percentSisaHariIndex, rowIndex, realmGet$percentSisaHari, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.percentSisaHariIndex, rowIndex, false);
            }

            String realmGet$regPackage = ((com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)object).realmGet$regPackage();
            if (realmGet$regPackage != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.regPackageIndex, rowIndex, realmGet$regPackage, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.regPackageIndex, rowIndex, false);
            }

            String realmGet$rataHarian = ((com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)object).realmGet$rataHarian();
            if (realmGet$rataHarian != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.rataHarianIndex, rowIndex, realmGet$rataHarian, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.rataHarianIndex, rowIndex, false);
            }

            String realmGet$estimasiHabis = ((com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)object).realmGet$estimasiHabis();
            if (realmGet$estimasiHabis != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.estimasiHabisIndex, rowIndex, realmGet$estimasiHabis, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.estimasiHabisIndex, rowIndex, false);
            }

            String realmGet$wordingInfoExpired = ((com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)object).realmGet$wordingInfoExpired();
            if (realmGet$wordingInfoExpired != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.wordingInfoExpiredIndex, rowIndex, realmGet$wordingInfoExpired, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.wordingInfoExpiredIndex, rowIndex, false);
            }

            // The OsList is built on the new row before the sizes are compared. If the new row's
            // list is empty, an empty source list matches and the loop runs zero times, while a
            // source of two items takes the else branch and appends both.
            OsList dataBarModelsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.dataBarModelsIndex);
            RealmList<DataBarModel> dataBarModelsList = ((com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)object).realmGet$dataBarModels();
            if (dataBarModelsList != null && dataBarModelsList.size() == dataBarModelsOsList.size()) {
                int objects = dataBarModelsList.size();

                for(int i = 0; i < objects; ++i) {
                    DataBarModel dataBarModelsItem = (DataBarModel)dataBarModelsList.get(i);
                    Long cacheItemIndexdataBarModels = (Long)cache.get(dataBarModelsItem);
                    if (cacheItemIndexdataBarModels == null) {
                        cacheItemIndexdataBarModels = com_dortedex_net_api_response_paketnquota_DataBarModelRealmProxy.insertOrUpdate(realm, dataBarModelsItem, cache);
                    }

                    // setRow overwrites position i with the item's row index, so the stored order
                    // follows the source list.
                    dataBarModelsOsList.setRow((long)i, cacheItemIndexdataBarModels);
                }
            } else {
                // Clears whatever the row's list held before appending, so a null source list
                // leaves the stored list empty.
                dataBarModelsOsList.removeAll();
                if (dataBarModelsList != null) {
                    Iterator dataBarModelsIterator = dataBarModelsList.iterator();

                    while(dataBarModelsIterator.hasNext()) {
                        DataBarModel dataBarModelsItem = (DataBarModel)dataBarModelsIterator.next();
                        Long cacheItemIndexdataBarModels = (Long)cache.get(dataBarModelsItem);
                        if (cacheItemIndexdataBarModels == null) {
                            cacheItemIndexdataBarModels = com_dortedex_net_api_response_paketnquota_DataBarModelRealmProxy.insertOrUpdate(realm, dataBarModelsItem, cache);
                        }

                        dataBarModelsOsList.addRow(cacheItemIndexdataBarModels);
                    }
                }
            }

            return rowIndex;
        }
    }

    /**
     * Runs the single-object insertOrUpdate steps for each object the iterator yields, with the
     * table, native pointer and column info looked up once for the batch. Objects already in cache
     * are skipped, and objects managed at the same path are only recorded with their existing row
     * index. Null strings are written as explicit nulls, and each list is filled in place or
     * cleared and refilled according to its size.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(BenefitDataModel.class);
        long tableNativePtr = table.getNativePtr();
        com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxy.BenefitDataModelColumnInfo columnInfo = (com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxy.BenefitDataModelColumnInfo)realm.getSchema().getColumnInfo(BenefitDataModel.class);

        while(objects.hasNext()) {
            BenefitDataModel object = (BenefitDataModel)objects.next();
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                } else {
                    long rowIndex = OsObject.createRow(table);
                    // The entry goes in before any field or link is written, so a nested item that
                    // refers back to this object resolves to this row.
                    cache.put(object, rowIndex);
                    com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface proxyObject = (com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)object;
                    String realmGet$activeUntil = proxyObject.realmGet$activeUntil();
                    if (realmGet$activeUntil != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.activeUntilIndex, rowIndex, realmGet$activeUntil, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.activeUntilIndex, rowIndex, false);
                    }

                    String realmGet$Unlimited = proxyObject.realmGet$Unlimited();
                    if (realmGet$Unlimited != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.UnlimitedIndex, rowIndex, realmGet$Unlimited, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.UnlimitedIndex, rowIndex, false);
                    }

                    String realmGet$ActiveInmyxl = proxyObject.realmGet$ActiveInmyxl();
                    if (realmGet$ActiveInmyxl != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.ActiveInmyxlIndex, rowIndex, realmGet$ActiveInmyxl, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.ActiveInmyxlIndex, rowIndex, false);
                    }

                    String realmGet$paymentMethod = proxyObject.realmGet$paymentMethod();
                    if (realmGet$paymentMethod != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.paymentMethodIndex, rowIndex, realmGet$paymentMethod, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.paymentMethodIndex, rowIndex, false);
                    }

                    String realmGet$sisaHari = proxyObject.realmGet$sisaHari();
                    if (realmGet$sisaHari != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.sisaHariIndex, rowIndex, realmGet$sisaHari, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.sisaHariIndex, rowIndex, false);
                    }

                    String realmGet$percentSisaHari = proxyObject.realmGet$percentSisaHari();
                    if (realmGet$percentSisaHari != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.percentSisaHariIndex, rowIndex, realmGet$percentSisaHari, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.percentSisaHariIndex, rowIndex, false);
                    }

                    String realmGet$regPackage = proxyObject.realmGet$regPackage();
                    if (realmGet$regPackage != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.regPackageIndex, rowIndex, realmGet$regPackage, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.regPackageIndex, rowIndex, false);
                    }

                    String realmGet$rataHarian = proxyObject.realmGet$rataHarian();
                    if (realmGet$rataHarian != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.rataHarianIndex, rowIndex, realmGet$rataHarian, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.rataHarianIndex, rowIndex, false);
                    }

                    String realmGet$estimasiHabis = proxyObject.realmGet$estimasiHabis();
                    if (realmGet$estimasiHabis != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.estimasiHabisIndex, rowIndex, realmGet$estimasiHabis, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.estimasiHabisIndex, rowIndex, false);
                    }

                    String realmGet$wordingInfoExpired = proxyObject.realmGet$wordingInfoExpired();
                    if (realmGet$wordingInfoExpired != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.wordingInfoExpiredIndex, rowIndex, realmGet$wordingInfoExpired, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.wordingInfoExpiredIndex, rowIndex, false);
                    }

                    // Uses the same size rule as the single-object version: equal sizes are
                    // overwritten position by position, and any other size clears and appends.
                    OsList dataBarModelsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.dataBarModelsIndex);
                    RealmList<DataBarModel> dataBarModelsList = proxyObject.realmGet$dataBarModels();
                    if (dataBarModelsList != null && dataBarModelsList.size() == dataBarModelsOsList.size()) {
                        int size = dataBarModelsList.size();

                        for(int i = 0; i < size; ++i) {
                            DataBarModel dataBarModelsItem = (DataBarModel)dataBarModelsList.get(i);
                            Long cacheItemIndexdataBarModels = (Long)cache.get(dataBarModelsItem);
                            if (cacheItemIndexdataBarModels == null) {
                                cacheItemIndexdataBarModels = com_dortedex_net_api_response_paketnquota_DataBarModelRealmProxy.insertOrUpdate(realm, dataBarModelsItem, cache);
                            }

                            dataBarModelsOsList.setRow((long)i, cacheItemIndexdataBarModels);
                        }
                    } else {
                        dataBarModelsOsList.removeAll();
                        if (dataBarModelsList != null) {
                            Iterator dataBarModelsIterator = dataBarModelsList.iterator();

                            while(dataBarModelsIterator.hasNext()) {
                                DataBarModel dataBarModelsItem = (DataBarModel)dataBarModelsIterator.next();
                                Long cacheItemIndexdataBarModels = (Long)cache.get(dataBarModelsItem);
                                if (cacheItemIndexdataBarModels == null) {
                                    cacheItemIndexdataBarModels = com_dortedex_net_api_response_paketnquota_DataBarModelRealmProxy.insertOrUpdate(realm, dataBarModelsItem, cache);
                                }

                                dataBarModelsOsList.addRow(cacheItemIndexdataBarModels);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a plain unmanaged copy, following dataBarModels links down to maxDepth. It returns
     * null when realmObject is null or currentDepth is greater than maxDepth. cache maps each
     * source to its copy and to the shallowest depth it was filled at: a source reached again at
     * the same or a deeper level returns the existing copy, while one reached at a shallower level
     * is refilled there so more of its subtree gets copied.
     */
    public static BenefitDataModel createDetachedCopy(BenefitDataModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth <= maxDepth && realmObject != null) {
            RealmObjectProxy.CacheData<RealmModel> cachedObject = (RealmObjectProxy.CacheData)cache.get(realmObject);
            BenefitDataModel unmanagedObject;
            if (cachedObject == null) {
                unmanagedObject = new BenefitDataModel();
                // The copy is registered before any field is filled, so a cycle that reaches this
                // source again finds the entry instead of recursing without end.
                cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
            } else {
                // For example, a source first copied at depth 2 and met again at depth 1 is
                // refilled at depth 1, while one met again at depth 3 just returns the earlier
                // copy.
                if (currentDepth >= cachedObject.minDepth) {
                    return (BenefitDataModel)cachedObject.object;
                }

                unmanagedObject = (BenefitDataModel)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }

            com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface unmanagedCopy = (com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)unmanagedObject;
            com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface realmSource = (com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxyInterface)realmObject;
            unmanagedCopy.realmSet$activeUntil(realmSource.realmGet$activeUntil());
            unmanagedCopy.realmSet$Unlimited(realmSource.realmGet$Unlimited());
            unmanagedCopy.realmSet$ActiveInmyxl(realmSource.realmGet$ActiveInmyxl());
            unmanagedCopy.realmSet$paymentMethod(realmSource.realmGet$paymentMethod());
            unmanagedCopy.realmSet$sisaHari(realmSource.realmGet$sisaHari());
            unmanagedCopy.realmSet$percentSisaHari(realmSource.realmGet$percentSisaHari());
            unmanagedCopy.realmSet$regPackage(realmSource.realmGet$regPackage());
            unmanagedCopy.realmSet$rataHarian(realmSource.realmGet$rataHarian());
            unmanagedCopy.realmSet$estimasiHabis(realmSource.realmGet$estimasiHabis());
            unmanagedCopy.realmSet$wordingInfoExpired(realmSource.realmGet$wordingInfoExpired());
            // At the depth limit the list is set to null rather than to an empty list. For
            // example, with maxDepth 0 the top object gets all of its strings and a null
            // dataBarModels; with maxDepth 1 its list is copied and each item is detached at depth
            // 1.
            if (currentDepth == maxDepth) {
                unmanagedCopy.realmSet$dataBarModels((RealmList)null);
            } else {
                RealmList<DataBarModel> manageddataBarModelsList = realmSource.realmGet$dataBarModels();
                // The new list is attached to the copy before its items are added, so the copy
                // already holds it if a nested item leads back here through the cache.
                RealmList<DataBarModel> unmanageddataBarModelsList = new RealmList();
                unmanagedCopy.realmSet$dataBarModels(unmanageddataBarModelsList);
                int nextDepth = currentDepth + 1;
                // The size is read once, so the loop visits exactly the items present in the
                // managed list at this point.
                int size = manageddataBarModelsList.size();

                for(int i = 0; i < size; ++i) {
                    DataBarModel item = com_dortedex_net_api_response_paketnquota_DataBarModelRealmProxy.createDetachedCopy((DataBarModel)manageddataBarModelsList.get(i), nextDepth, maxDepth, cache);
                    unmanageddataBarModelsList.add(item);
                }
            }

            return unmanagedObject;
        } else {
            return null;
        }
    }

    /**
     * Returns "Invalid object" for a proxy whose object is no longer valid. Otherwise it builds
     * text such as BenefitDataModel =
     * proxy[{activeUntil:a},{Unlimited:b},...,{dataBarModels:RealmList<DataBarModel>[2]}], with
     * "null" printed for a null string.
     */
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        } else {
            StringBuilder stringBuilder = new StringBuilder("BenefitDataModel = proxy[");
            stringBuilder.append("{activeUntil:");
            stringBuilder.append(this.realmGet$activeUntil() != null ? this.realmGet$activeUntil() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{Unlimited:");
            stringBuilder.append(this.realmGet$Unlimited() != null ? this.realmGet$Unlimited() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{ActiveInmyxl:");
            stringBuilder.append(this.realmGet$ActiveInmyxl() != null ? this.realmGet$ActiveInmyxl() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{paymentMethod:");
            stringBuilder.append(this.realmGet$paymentMethod() != null ? this.realmGet$paymentMethod() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{sisaHari:");
            stringBuilder.append(this.realmGet$sisaHari() != null ? this.realmGet$sisaHari() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{percentSisaHari:");
            stringBuilder.append(this.realmGet$percentSisaHari() != null ? this.realmGet$percentSisaHari() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{regPackage:");
            stringBuilder.append(this.realmGet$regPackage() != null ? this.realmGet$regPackage() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{rataHarian:");
            stringBuilder.append(this.realmGet$rataHarian() != null ? this.realmGet$rataHarian() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{estimasiHabis:");
            stringBuilder.append(this.realmGet$estimasiHabis() != null ? this.realmGet$estimasiHabis() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{wordingInfoExpired:");
            stringBuilder.append(this.realmGet$wordingInfoExpired() != null ? this.realmGet$wordingInfoExpired() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{dataBarModels:");
            // Only the size of the list is printed, not its items, so the output stays short even
            // for a long list.
            stringBuilder.append("RealmList<DataBarModel>[").append(this.realmGet$dataBarModels().size()).append("]");
            stringBuilder.append("}");
            stringBuilder.append("]");
            return stringBuilder.toString();
        }
    }

    /**
     * Exposes this proxy's state to the static methods and to other proxies, which read the Realm
     * and row index from it.
     */
    public ProxyState<?> realmGet$proxyState() {
        return this.proxyState;
    }

    /**
     * Combines the Realm path, the table name and the row index with the usual multiplier of 31
     * starting from 17, so two proxies for the same row of the same file hash alike. equals
     * compares the same three values, which keeps the two methods consistent.
     */
    public int hashCode() {
        String realmName = this.proxyState.getRealm$realm().getPath();
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        long rowIndex = this.proxyState.getRow$realm().getIndex();
        int result = 17;
        result = 31 * result + (realmName != null ? realmName.hashCode() : 0);
        result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int. For index 5 the high half is 0, giving 5. For index
        // 4294967298 the high half is 1, the XOR is 4294967299, and the cast keeps its low 32
        // bits, 3.
        result = 31 * result + (int)(rowIndex ^ rowIndex >>> 32);
        return result;
    }

    /**
     * Requires the exact same proxy class, then equal Realm paths, equal table names and the same
     * row index; two null paths or two null table names count as equal. A plain unmanaged model
     * object never equals a proxy, because its class is different.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxy aBenefitDataModel = (com_dortedex_net_api_response_paketnquota_BenefitDataModelRealmProxy)o;
            String path = this.proxyState.getRealm$realm().getPath();
            String otherPath = aBenefitDataModel.proxyState.getRealm$realm().getPath();
            if (path != null) {
                if (!path.equals(otherPath)) {
                    return false;
                }
            } else if (otherPath != null) {
                return false;
            }

            String tableName = this.proxyState.getRow$realm().getTable().getName();
            String otherTableName = aBenefitDataModel.proxyState.getRow$realm().getTable().getName();
            if (tableName != null) {
                if (!tableName.equals(otherTableName)) {
                    return false;
                }
            } else if (otherTableName != null) {
                return false;
            }

            return this.proxyState.getRow$realm().getIndex() == aBenefitDataModel.proxyState.getRow$realm().getIndex();
        } else {
            return false;
        }
    }

    /**
     * Returns the same name that the schema builder and the column info use for this model's
     * object schema.
     */
    public static String getSimpleClassName() {
        return "BenefitDataModel";
    }

    /**
     * Holds the same internal name as a compile-time constant.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "BenefitDataModel";

        public ClassNameHelper() {
        }
    }
}
