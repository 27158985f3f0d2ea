/*
 * Maps PackageAndQuotaModel onto a Realm table of twelve required string columns, and moves data
 * between that table, JSON and plain Java objects. The nested column-info class looks up each
 * field's column index once per schema. The proxy's realmGet$/realmSet$ accessors then read and
 * write the bound row through those indices. The static helpers use the same accessors or native
 * table calls: the two JSON readers build objects, copyOrUpdate and copy turn unmanaged objects
 * into managed ones, the insert family writes rows directly, and createDetachedCopy copies back
 * out. realm$injectObjectContext has to run before any accessor, because every accessor goes
 * through proxyState and columnInfo and only that method sets them.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of PackageAndQuotaModel whose accessors read and write one row of the Realm table
 * instead of Java fields. Its identity in equals and hashCode comes from the row's file path,
 * table and row index, not from the field values.
 */
public class com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxy extends com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel
    implements RealmObjectProxy, com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface {

    /**
     * Holds the table column index of each of the twelve persisted fields so the accessors and
     * insert helpers can address columns by number. The indices are valid only for the schema they
     * were read from, so an instance must not be reused against a different schema.
     */
    static final class PackageAndQuotaModelColumnInfo extends ColumnInfo {
        /**
         * Column index of each field within the PackageAndQuotaModel table. Each one is filled by
         * the schema constructor or by copy(ColumnInfo, ColumnInfo) and read by every accessor and
         * by the insert helpers.
         */
        long activePackageIndex;
        long unlimitedIndex;
        long usageIndex;
        long percentUsageIndex;
        long remainingIndex;
        long percentRemainingIndex;
        long totalIndex;
        long activeUntilIndex;
        long sisaHariIndex;
        long percentSisaHariIndex;
        long regPackageIndex;
        long wordingInfoTotalQuotaIndex;

        PackageAndQuotaModelColumnInfo(OsSchemaInfo schemaInfo) {
            // 12 is the number of columns this info tracks. It must agree with the twelve
            // addColumnDetails calls below and with the persisted count given to the schema
            // builder, so adding or removing a field means changing all three.
            super(12);
            // Looks the object schema up by its internal class name, which must be the same string
            // used in createExpectedObjectSchemaInfo, getSimpleClassName and ClassNameHelper.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("PackageAndQuotaModel");
            // Each call registers the Java field name against the stored column name, which are
            // identical for every field here, and returns that column's index in this schema.
            this.activePackageIndex = addColumnDetails("activePackage", "activePackage", objectSchemaInfo);
            this.unlimitedIndex = addColumnDetails("unlimited", "unlimited", objectSchemaInfo);
            this.usageIndex = addColumnDetails("usage", "usage", objectSchemaInfo);
            this.percentUsageIndex = addColumnDetails("percentUsage", "percentUsage", objectSchemaInfo);
            this.remainingIndex = addColumnDetails("remaining", "remaining", objectSchemaInfo);
            this.percentRemainingIndex = addColumnDetails("percentRemaining", "percentRemaining", objectSchemaInfo);
            this.totalIndex = addColumnDetails("total", "total", objectSchemaInfo);
            this.activeUntilIndex = addColumnDetails("activeUntil", "activeUntil", objectSchemaInfo);
            this.sisaHariIndex = addColumnDetails("sisaHari", "sisaHari", objectSchemaInfo);
            this.percentSisaHariIndex = addColumnDetails("percentSisaHari", "percentSisaHari", objectSchemaInfo);
            this.regPackageIndex = addColumnDetails("regPackage", "regPackage", objectSchemaInfo);
            this.wordingInfoTotalQuotaIndex = addColumnDetails("wordingInfoTotalQuota", "wordingInfoTotalQuota", objectSchemaInfo);
        }

        /**
         * Copy constructor behind copy(boolean): the base class records the mutability flag, and
         * the field-by-field copy below carries the twelve indices across.
         */
        PackageAndQuotaModelColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            // Lets the base class make mutable or immutable snapshots of these indices without
            // knowing the subclass's fields.
            return new PackageAndQuotaModelColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both casts assume src and dst are PackageAndQuotaModelColumnInfo. Any new index
            // field must also be added to this list; otherwise a copy keeps the default 0 for it
            // and every access through the copy lands on column 0.
            PackageAndQuotaModelColumnInfo src = (PackageAndQuotaModelColumnInfo) rawSrc;
            PackageAndQuotaModelColumnInfo dst = (PackageAndQuotaModelColumnInfo) rawDst;
            dst.activePackageIndex = src.activePackageIndex;
            dst.unlimitedIndex = src.unlimitedIndex;
            dst.usageIndex = src.usageIndex;
            dst.percentUsageIndex = src.percentUsageIndex;
            dst.remainingIndex = src.remainingIndex;
            dst.percentRemainingIndex = src.percentRemainingIndex;
            dst.totalIndex = src.totalIndex;
            dst.activeUntilIndex = src.activeUntilIndex;
            dst.sisaHariIndex = src.sisaHariIndex;
            dst.percentSisaHariIndex = src.percentSisaHariIndex;
            dst.regPackageIndex = src.regPackageIndex;
            dst.wordingInfoTotalQuotaIndex = src.wordingInfoTotalQuotaIndex;
        }
    }

    /**
     * Both fields stay null until realm$injectObjectContext runs, and every getter and setter
     * dereferences them, so no accessor may run earlier.
     */
    private PackageAndQuotaModelColumnInfo columnInfo;
    private ProxyState<com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel> proxyState;

    /**
     * The body dereferences proxyState, so realm$injectObjectContext must already have set it when
     * this runs. Marking construction finished moves every setter off the default-value branch and
     * onto the checked branch that validates the Realm first.
     */
    com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // The early return makes injection take effect only once per proxy, so a later call cannot
        // rebind the proxy to a different row or Realm.
        if (this.proxyState != null) {
            return;
        }
        // Reads the per-thread object context that holds the Realm, row, column info and
        // default-value and exclude settings for the object being created on this thread.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (PackageAndQuotaModelColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // acceptDefaultValue decides whether assignments made while the object is still under
        // construction reach the row; the setters' first branch reads it.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Each getter follows the same steps: it checks that the owning Realm is still valid for use,
     * then reads the string at this field's column index in the bound row. The eleven getters
     * below follow this pattern with their own index.
     */
    @SuppressWarnings("cast")
    public String realmGet$activePackage() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.activePackageIndex);
    }

    /**
     * Setters have two paths. While the object is still under construction, the value is written
     * only if default values are accepted, and it goes through the table with a default flag.
     * After construction the Realm is validated and the value is written to the bound row. Both
     * paths reject null because every column is marked required in the schema.
     */
    public void realmSet$activePackage(String value) {
        if (proxyState.isUnderConstruction()) {
            // When default values are not accepted, assignments made during construction are
            // dropped silently and leave the row's current value in place.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'activePackage' to null.");
            }
            // Writes through the row's table at the row's index, and the trailing true marks this
            // as a default-value write rather than an ordinary one.
            row.getTable().setString(columnInfo.activePackageIndex, row.getIndex(), value, true);
            return;
        }
        // The Realm is validated before the null check, so on a closed Realm or a wrong thread the
        // caller gets the Realm's error instead of IllegalArgumentException.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'activePackage' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.activePackageIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$unlimited() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.unlimitedIndex);
    }

    /**
     * Same two-path logic as realmSet$activePackage, applied to the unlimited column; null throws
     * on both paths.
     */
    public void realmSet$unlimited(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'unlimited' to null.");
            }
            row.getTable().setString(columnInfo.unlimitedIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'unlimited' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.unlimitedIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$usage() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.usageIndex);
    }

    /**
     * Same two-path logic for the usage column. Any string is accepted unchanged, because nothing
     * here parses or checks the content.
     */
    public void realmSet$usage(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'usage' to null.");
            }
            row.getTable().setString(columnInfo.usageIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'usage' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.usageIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$percentUsage() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.percentUsageIndex);
    }

    /**
     * Same two-path logic for the percentUsage column, which is stored as text like every other
     * field, not as a number.
     */
    public void realmSet$percentUsage(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'percentUsage' to null.");
            }
            row.getTable().setString(columnInfo.percentUsageIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'percentUsage' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.percentUsageIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$remaining() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.remainingIndex);
    }

    /**
     * Same two-path logic for the remaining column; an empty string is stored as given, and only
     * null is rejected.
     */
    public void realmSet$remaining(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'remaining' to null.");
            }
            row.getTable().setString(columnInfo.remainingIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'remaining' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.remainingIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$percentRemaining() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.percentRemainingIndex);
    }

    /**
     * Same two-path logic for the percentRemaining column.
     */
    public void realmSet$percentRemaining(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'percentRemaining' to null.");
            }
            row.getTable().setString(columnInfo.percentRemainingIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'percentRemaining' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.percentRemainingIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$total() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.totalIndex);
    }

    /**
     * Same two-path logic for the total column.
     */
    public void realmSet$total(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'total' to null.");
            }
            row.getTable().setString(columnInfo.totalIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'total' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.totalIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$activeUntil() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.activeUntilIndex);
    }

    /**
     * Same two-path logic for the activeUntil column, which is stored as a string, not a date
     * type.
     */
    public void realmSet$activeUntil(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'activeUntil' to null.");
            }
            row.getTable().setString(columnInfo.activeUntilIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'activeUntil' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.activeUntilIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$sisaHari() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.sisaHariIndex);
    }

    /**
     * Same two-path logic for the sisaHari column.
     */
    public void realmSet$sisaHari(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sisaHari' to null.");
            }
            row.getTable().setString(columnInfo.sisaHariIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'sisaHari' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.sisaHariIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$percentSisaHari() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.percentSisaHariIndex);
    }

    /**
     * Same two-path logic for the percentSisaHari column.
     */
    public void realmSet$percentSisaHari(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'percentSisaHari' to null.");
            }
            row.getTable().setString(columnInfo.percentSisaHariIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'percentSisaHari' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.percentSisaHariIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$regPackage() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.regPackageIndex);
    }

    /**
     * Same two-path logic for the regPackage column.
     */
    public void realmSet$regPackage(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'regPackage' to null.");
            }
            row.getTable().setString(columnInfo.regPackageIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'regPackage' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.regPackageIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$wordingInfoTotalQuota() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.wordingInfoTotalQuotaIndex);
    }

    /**
     * Same two-path logic for the wordingInfoTotalQuota column, the last of the twelve in schema
     * order.
     */
    public void realmSet$wordingInfoTotalQuota(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'wordingInfoTotalQuota' to null.");
            }
            row.getTable().setString(columnInfo.wordingInfoTotalQuotaIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'wordingInfoTotalQuota' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.wordingInfoTotalQuotaIndex, value);
    }

    /**
     * Returns the schema description that was built once when the class initialised, so every
     * caller receives the same instance.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Built during class initialisation. A static initialiser that appeared earlier in this class
     * and called getExpectedObjectSchemaInfo would see null, so any new static code that needs it
     * must be placed after this line.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares 12 persisted properties and 0 computed ones; the first count must equal the
        // number of addPersistedProperty calls below.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("PackageAndQuotaModel", 12, 0);
        // The three flags after the type mark the column as not a primary key, not indexed and
        // required. Because every column is required, each setter rejects null, and because there
        // is no primary key, insertOrUpdate has no existing row to match.
        builder.addPersistedProperty("activePackage", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("unlimited", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("usage", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("percentUsage", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("remaining", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("percentRemaining", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("total", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("activeUntil", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("sisaHari", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("percentSisaHari", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("regPackage", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("wordingInfoTotalQuota", RealmFieldType.STRING, false, false, true);
        return builder.build();
    }

    /**
     * Resolves the column indices against a concrete schema. realm$injectObjectContext later casts
     * the object context's column info back to this type, so the context must be given an instance
     * created here.
     */
    public static PackageAndQuotaModelColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PackageAndQuotaModelColumnInfo(schemaInfo);
    }

    /**
     * Must match the name used in the schema builder and ColumnInfo lookup, because that is the
     * name the table is known by.
     */
    public static String getSimpleClassName() {
        return "PackageAndQuotaModel";
    }

    /**
     * Exposes the same internal table name as a compile-time constant for code that needs it
     * without calling a method.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "PackageAndQuotaModel";
    }

    /**
     * Creates a new managed object, so each call adds a row, and then sets only the fields whose
     * keys are present in the JSON. Absent keys keep whatever construction left in the row. A key
     * present with JSON null is passed to the setter as null, which throws
     * IllegalArgumentException because every column is required.
     */
    @SuppressWarnings("cast")
    public static com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // No fields are excluded, so construction-time values may reach every column.
        final List<String> excludeFields = Collections.<String> emptyList();
        // The true argument is acceptDefaultValue, so assignments made while the object is
        // constructed are written to its new row.
        com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel obj = realm.createObjectInternal(com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel.class, true, excludeFields);
        // The cast works because the managed object is this proxy type, which implements the
        // accessor interface used below.
        final com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface objProxy = (com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) obj;
        // has and isNull are checked separately so that a missing key leaves the field untouched
        // while an explicit null still reaches the setter. For example, {"usage":"2 GB"} changes
        // only usage.
        if (json.has("activePackage")) {
            if (json.isNull("activePackage")) {
                objProxy.realmSet$activePackage(null);
            } else {
                objProxy.realmSet$activePackage((String) json.getString("activePackage"));
            }
        }
        // Same present/null/value handling for unlimited. The order of these blocks does not
        // matter because each one writes only its own column.
        if (json.has("unlimited")) {
            if (json.isNull("unlimited")) {
                objProxy.realmSet$unlimited(null);
            } else {
                objProxy.realmSet$unlimited((String) json.getString("unlimited"));
            }
        }
        if (json.has("usage")) {
            if (json.isNull("usage")) {
                objProxy.realmSet$usage(null);
            } else {
                objProxy.realmSet$usage((String) json.getString("usage"));
            }
        }
        if (json.has("percentUsage")) {
            if (json.isNull("percentUsage")) {
                objProxy.realmSet$percentUsage(null);
            } else {
                objProxy.realmSet$percentUsage((String) json.getString("percentUsage"));
            }
        }
        if (json.has("remaining")) {
            if (json.isNull("remaining")) {
                objProxy.realmSet$remaining(null);
            } else {
                objProxy.realmSet$remaining((String) json.getString("remaining"));
            }
        }
        if (json.has("percentRemaining")) {
            if (json.isNull("percentRemaining")) {
                objProxy.realmSet$percentRemaining(null);
            } else {
                objProxy.realmSet$percentRemaining((String) json.getString("percentRemaining"));
            }
        }
        if (json.has("total")) {
            if (json.isNull("total")) {
                objProxy.realmSet$total(null);
            } else {
                objProxy.realmSet$total((String) json.getString("total"));
            }
        }
        if (json.has("activeUntil")) {
            if (json.isNull("activeUntil")) {
                objProxy.realmSet$activeUntil(null);
            } else {
                objProxy.realmSet$activeUntil((String) json.getString("activeUntil"));
            }
        }
        if (json.has("sisaHari")) {
            if (json.isNull("sisaHari")) {
                objProxy.realmSet$sisaHari(null);
            } else {
                objProxy.realmSet$sisaHari((String) json.getString("sisaHari"));
            }
        }
        if (json.has("percentSisaHari")) {
            if (json.isNull("percentSisaHari")) {
                objProxy.realmSet$percentSisaHari(null);
            } else {
                objProxy.realmSet$percentSisaHari((String) json.getString("percentSisaHari"));
            }
        }
        if (json.has("regPackage")) {
            if (json.isNull("regPackage")) {
                objProxy.realmSet$regPackage(null);
            } else {
                objProxy.realmSet$regPackage((String) json.getString("regPackage"));
            }
        }
        // Last field block. Keys not among the twelve names are never read and are ignored.
        if (json.has("wordingInfoTotalQuota")) {
            if (json.isNull("wordingInfoTotalQuota")) {
                objProxy.realmSet$wordingInfoTotalQuota(null);
            } else {
                objProxy.realmSet$wordingInfoTotalQuota((String) json.getString("wordingInfoTotalQuota"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a plain PackageAndQuotaModel and only then copies
     * it into the Realm. An IOException thrown while parsing therefore leaves the Realm without a
     * row from this call.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // obj is a plain model instance, not this proxy, so the realmSet$ calls below store values
        // on it without the proxy's Realm and null checks.
        final com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel obj = new com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel();
        final com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface objProxy = (com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) obj;
        // The stream must be positioned at a JSON object; beginObject and endObject throw
        // otherwise.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("activePackage")) {
                // For a non-null token nextString reads the value. For a null token, skipValue
                // consumes the null first so the reader stays in step, and then the field is set
                // to null on the plain object.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$activePackage((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$activePackage(null);
                }
            } else if (name.equals("unlimited")) {
                // Same token handling for unlimited; repeated names are allowed, and the last
                // occurrence wins because each one overwrites the field.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$unlimited((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$unlimited(null);
                }
            } else if (name.equals("usage")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$usage((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$usage(null);
                }
            } else if (name.equals("percentUsage")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$percentUsage((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$percentUsage(null);
                }
            } else if (name.equals("remaining")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$remaining((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$remaining(null);
                }
            } else if (name.equals("percentRemaining")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$percentRemaining((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$percentRemaining(null);
                }
            } else if (name.equals("total")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$total((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$total(null);
                }
            } else if (name.equals("activeUntil")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$activeUntil((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$activeUntil(null);
                }
            } else if (name.equals("sisaHari")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$sisaHari((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$sisaHari(null);
                }
            } else if (name.equals("percentSisaHari")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$percentSisaHari((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$percentSisaHari(null);
                }
            } else if (name.equals("regPackage")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$regPackage((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$regPackage(null);
                }
            } else if (name.equals("wordingInfoTotalQuota")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$wordingInfoTotalQuota((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$wordingInfoTotalQuota(null);
                }
            } else {
                // Unknown names are skipped together with their whole value, including nested
                // objects or arrays, so extra keys in the payload do not break parsing.
                reader.skipValue();
            }
        }
        // Closes the object so the reader is left after it, ready for whatever follows in the
        // stream.
        reader.endObject();
        // Converts the fully parsed plain object into a managed one and returns the managed
        // result, not obj itself.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed PackageAndQuotaModel for object. An object already managed by a Realm on
     * another thread is rejected, and one managed by a Realm with the same file path is returned
     * unchanged. Unmanaged objects and objects managed by a different file on this thread go
     * through the cache and then copy.
     */
    public static com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel copyOrUpdate(Realm realm, com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            // Threads are compared before paths, so a cross-thread object is rejected even when it
            // lives in the same file.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same path means the object already lives in this Realm's file, so no new row is made
            // and the caller gets the same instance back.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to managed copies made earlier in the same operation, so
        // an object reached twice becomes one row instead of two.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new managed row with default values not accepted and fills each field through the
     * managed setters. Construction has finished by then, so each setter validates the Realm and
     * throws IllegalArgumentException if the source holds null in any field.
     */
    public static com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel copy(Realm realm, com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel) cachedRealmObject;
        } else {
            // The false argument is acceptDefaultValue, so values assigned during construction do
            // not reach the row; the copied values below set every column.
            com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel realmObject = realm.createObjectInternal(com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel.class, false, Collections.<String>emptyList());
            // The entry is stored before any field is copied, so a lookup for newObject during the
            // rest of this operation already finds the new row.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface realmObjectSource = (com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) newObject;
            com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface realmObjectCopy = (com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) realmObject;

            // Source values are read through the accessor interface, so this works whether
            // newObject is plain or managed by another file.
            realmObjectCopy.realmSet$activePackage(realmObjectSource.realmGet$activePackage());
            realmObjectCopy.realmSet$unlimited(realmObjectSource.realmGet$unlimited());
            realmObjectCopy.realmSet$usage(realmObjectSource.realmGet$usage());
            realmObjectCopy.realmSet$percentUsage(realmObjectSource.realmGet$percentUsage());
            realmObjectCopy.realmSet$remaining(realmObjectSource.realmGet$remaining());
            realmObjectCopy.realmSet$percentRemaining(realmObjectSource.realmGet$percentRemaining());
            realmObjectCopy.realmSet$total(realmObjectSource.realmGet$total());
            realmObjectCopy.realmSet$activeUntil(realmObjectSource.realmGet$activeUntil());
            realmObjectCopy.realmSet$sisaHari(realmObjectSource.realmGet$sisaHari());
            realmObjectCopy.realmSet$percentSisaHari(realmObjectSource.realmGet$percentSisaHari());
            realmObjectCopy.realmSet$regPackage(realmObjectSource.realmGet$regPackage());
            realmObjectCopy.realmSet$wordingInfoTotalQuota(realmObjectSource.realmGet$wordingInfoTotalQuota());
            return realmObject;
        }
    }

    /**
     * Writes object into a new row through native table calls without creating a managed proxy,
     * and returns the row index. An object already managed by a Realm with the same path gets its
     * existing index back and nothing is written. This form does not consult the cache before
     * creating the row, so calling it twice with the same unmanaged object makes two rows.
     */
    public static long insert(Realm realm, com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel.class);
        // The native pointer is read once and reused for every nativeSetString call on this row.
        long tableNativePtr = table.getNativePtr();
        // Column indices come from the Realm's schema for this class rather than from the object,
        // because object may be unmanaged and have no column info of its own.
        PackageAndQuotaModelColumnInfo columnInfo = (PackageAndQuotaModelColumnInfo) realm.getSchema().getColumnInfo(com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel.class);
        // Creates an empty row first; the fields are then written into it one column at a time.
        long rowIndex = OsObject.createRow(table);
        // Recorded right away so the caller can map this object to its new row once the call
        // returns.
        cache.put(object, rowIndex);
        String realmGet$activePackage = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$activePackage();
        // A null getter result skips the write and leaves the column at whatever value createRow
        // gave it. The trailing false marks each write as an ordinary value, not a default.
        if (realmGet$activePackage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.activePackageIndex, rowIndex, realmGet$activePackage, false);
        }
        String realmGet$unlimited = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$unlimited();
        // Same skip-on-null write for unlimited; the writes follow schema order but do not depend
        // on it.
        if (realmGet$unlimited != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.unlimitedIndex, rowIndex, realmGet$unlimited, false);
        }
        String realmGet$usage = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$usage();
        if (realmGet$usage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.usageIndex, rowIndex, realmGet$usage, false);
        }
        String realmGet$percentUsage = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$percentUsage();
        if (realmGet$percentUsage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.percentUsageIndex, rowIndex, realmGet$percentUsage, false);
        }
        String realmGet$remaining = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$remaining();
        if (realmGet$remaining != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.remainingIndex, rowIndex, realmGet$remaining, false);
        }
        String realmGet$percentRemaining = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$percentRemaining();
        if (realmGet$percentRemaining != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.percentRemainingIndex, rowIndex, realmGet$percentRemaining, false);
        }
        String realmGet$total = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$total();
        if (realmGet$total != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.totalIndex, rowIndex, realmGet$total, false);
        }
        String realmGet$activeUntil = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$activeUntil();
        if (realmGet$activeUntil != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.activeUntilIndex, rowIndex, realmGet$activeUntil, false);
        }
        String realmGet$sisaHari = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$sisaHari();
        if (realmGet$sisaHari != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sisaHariIndex, rowIndex, realmGet$sisaHari, false);
        }
        String realmGet$percentSisaHari = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$percentSisaHari();
        if (realmGet$percentSisaHari != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.percentSisaHariIndex, rowIndex, realmGet$percentSisaHari, false);
        }
        String realmGet$regPackage = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$regPackage();
        if (realmGet$regPackage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.regPackageIndex, rowIndex, realmGet$regPackage, false);
        }
        String realmGet$wordingInfoTotalQuota = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$wordingInfoTotalQuota();
        // Last column; after it the row holds every non-null value from object.
        if (realmGet$wordingInfoTotalQuota != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.wordingInfoTotalQuotaIndex, rowIndex, realmGet$wordingInfoTotalQuota, false);
        }
        // The returned index is the same one stored in the cache above.
        return rowIndex;
    }

    /**
     * Does the same writes as the single insert for each element, but fetches the table, pointer
     * and column info once for the whole batch. Elements already in the cache are skipped, so an
     * object repeated in the iterator gives one row. Elements managed by a Realm with this path
     * only have their existing index cached.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel.class);
        long tableNativePtr = table.getNativePtr();
        PackageAndQuotaModelColumnInfo columnInfo = (PackageAndQuotaModelColumnInfo) realm.getSchema().getColumnInfo(com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel.class);
        com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel object = null;
        while (objects.hasNext()) {
            // The cast assumes every element is a PackageAndQuotaModel; an element of another
            // model type throws ClassCastException here.
            object = (com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // continue skips the writes because the row already exists in this file; only
                    // the mapping is recorded.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // From here the steps match the single insert, including leaving a column
                // untouched when its getter returns null.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$activePackage = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$activePackage();
                if (realmGet$activePackage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.activePackageIndex, rowIndex, realmGet$activePackage, false);
                }
                String realmGet$unlimited = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$unlimited();
                if (realmGet$unlimited != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.unlimitedIndex, rowIndex, realmGet$unlimited, false);
                }
                String realmGet$usage = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$usage();
                if (realmGet$usage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.usageIndex, rowIndex, realmGet$usage, false);
                }
                String realmGet$percentUsage = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$percentUsage();
                if (realmGet$percentUsage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.percentUsageIndex, rowIndex, realmGet$percentUsage, false);
                }
                String realmGet$remaining = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$remaining();
                if (realmGet$remaining != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.remainingIndex, rowIndex, realmGet$remaining, false);
                }
                String realmGet$percentRemaining = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$percentRemaining();
                if (realmGet$percentRemaining != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.percentRemainingIndex, rowIndex, realmGet$percentRemaining, false);
                }
                String realmGet$total = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$total();
                if (realmGet$total != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.totalIndex, rowIndex, realmGet$total, false);
                }
                String realmGet$activeUntil = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$activeUntil();
                if (realmGet$activeUntil != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.activeUntilIndex, rowIndex, realmGet$activeUntil, false);
                }
                String realmGet$sisaHari = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$sisaHari();
                if (realmGet$sisaHari != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.sisaHariIndex, rowIndex, realmGet$sisaHari, false);
                }
                String realmGet$percentSisaHari = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$percentSisaHari();
                if (realmGet$percentSisaHari != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.percentSisaHariIndex, rowIndex, realmGet$percentSisaHari, false);
                }
                String realmGet$regPackage = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$regPackage();
                if (realmGet$regPackage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.regPackageIndex, rowIndex, realmGet$regPackage, false);
                }
                String realmGet$wordingInfoTotalQuota = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$wordingInfoTotalQuota();
                if (realmGet$wordingInfoTotalQuota != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.wordingInfoTotalQuotaIndex, rowIndex, realmGet$wordingInfoTotalQuota, false);
                }
            }
        }
    }

    /**
     * Has the same shape as insert, but a null getter result writes an explicit null into the
     * column instead of leaving it alone. The schema has no primary key, so there is no existing
     * row to match: any object not already managed by a Realm with this path gets a new row.
     */
    public static long insertOrUpdate(Realm realm, com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel.class);
        long tableNativePtr = table.getNativePtr();
        PackageAndQuotaModelColumnInfo columnInfo = (PackageAndQuotaModelColumnInfo) realm.getSchema().getColumnInfo(com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel.class);
        // Always a fresh row; no lookup by field value happens anywhere in this method.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$activePackage = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$activePackage();
        // Each column is written on both branches, so unlike insert every column of the new row is
        // set by this call.
        if (realmGet$activePackage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.activePackageIndex, rowIndex, realmGet$activePackage, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.activePackageIndex, rowIndex, false);
        }
        String realmGet$unlimited = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$unlimited();
        if (realmGet$unlimited != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.unlimitedIndex, rowIndex, realmGet$unlimited, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.unlimitedIndex, rowIndex, false);
        }
        String realmGet$usage = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$usage();
        if (realmGet$usage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.usageIndex, rowIndex, realmGet$usage, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.usageIndex, rowIndex, false);
        }
        String realmGet$percentUsage = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$percentUsage();
        if (realmGet$percentUsage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.percentUsageIndex, rowIndex, realmGet$percentUsage, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.percentUsageIndex, rowIndex, false);
        }
        String realmGet$remaining = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$remaining();
        if (realmGet$remaining != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.remainingIndex, rowIndex, realmGet$remaining, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.remainingIndex, rowIndex, false);
        }
        String realmGet$percentRemaining = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$percentRemaining();
        if (realmGet$percentRemaining != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.percentRemainingIndex, rowIndex, realmGet$percentRemaining, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.percentRemainingIndex, rowIndex, false);
        }
        String realmGet$total = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$total();
        if (realmGet$total != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.totalIndex, rowIndex, realmGet$total, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.totalIndex, rowIndex, false);
        }
        String realmGet$activeUntil = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$activeUntil();
        if (realmGet$activeUntil != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.activeUntilIndex, rowIndex, realmGet$activeUntil, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.activeUntilIndex, rowIndex, false);
        }
        String realmGet$sisaHari = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$sisaHari();
        if (realmGet$sisaHari != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sisaHariIndex, rowIndex, realmGet$sisaHari, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.sisaHariIndex, rowIndex, false);
        }
        String realmGet$percentSisaHari = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$percentSisaHari();
        if (realmGet$percentSisaHari != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.percentSisaHariIndex, rowIndex, realmGet$percentSisaHari, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.percentSisaHariIndex, rowIndex, false);
        }
        String realmGet$regPackage = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$regPackage();
        if (realmGet$regPackage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.regPackageIndex, rowIndex, realmGet$regPackage, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.regPackageIndex, rowIndex, false);
        }
        String realmGet$wordingInfoTotalQuota = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$wordingInfoTotalQuota();
        if (realmGet$wordingInfoTotalQuota != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.wordingInfoTotalQuotaIndex, rowIndex, realmGet$wordingInfoTotalQuota, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.wordingInfoTotalQuotaIndex, rowIndex, false);
        }
        // Returns the new row's index, which was also stored in the cache.
        return rowIndex;
    }

    /**
     * Batch form that combines insert's iterator handling (cache hits skipped, objects already in
     * this file only indexed) with the null-writing branches of the single insertOrUpdate.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel.class);
        long tableNativePtr = table.getNativePtr();
        PackageAndQuotaModelColumnInfo columnInfo = (PackageAndQuotaModelColumnInfo) realm.getSchema().getColumnInfo(com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel.class);
        com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel object = null;
        while (objects.hasNext()) {
            object = (com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel) objects.next();
            if(!cache.containsKey(object)) {
                // Objects managed by a Realm with this path only get their existing index cached;
                // their rows are not rewritten.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // Every other uncached element gets its own new row, as in the single form.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$activePackage = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$activePackage();
                if (realmGet$activePackage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.activePackageIndex, rowIndex, realmGet$activePackage, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.activePackageIndex, rowIndex, false);
                }
                String realmGet$unlimited = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$unlimited();
                if (realmGet$unlimited != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.unlimitedIndex, rowIndex, realmGet$unlimited, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.unlimitedIndex, rowIndex, false);
                }
                String realmGet$usage = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$usage();
                if (realmGet$usage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.usageIndex, rowIndex, realmGet$usage, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.usageIndex, rowIndex, false);
                }
                String realmGet$percentUsage = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$percentUsage();
                if (realmGet$percentUsage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.percentUsageIndex, rowIndex, realmGet$percentUsage, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.percentUsageIndex, rowIndex, false);
                }
                String realmGet$remaining = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$remaining();
                if (realmGet$remaining != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.remainingIndex, rowIndex, realmGet$remaining, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.remainingIndex, rowIndex, false);
                }
                String realmGet$percentRemaining = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$percentRemaining();
                if (realmGet$percentRemaining != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.percentRemainingIndex, rowIndex, realmGet$percentRemaining, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.percentRemainingIndex, rowIndex, false);
                }
                String realmGet$total = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$total();
                if (realmGet$total != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.totalIndex, rowIndex, realmGet$total, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.totalIndex, rowIndex, false);
                }
                String realmGet$activeUntil = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$activeUntil();
                if (realmGet$activeUntil != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.activeUntilIndex, rowIndex, realmGet$activeUntil, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.activeUntilIndex, rowIndex, false);
                }
                String realmGet$sisaHari = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$sisaHari();
                if (realmGet$sisaHari != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.sisaHariIndex, rowIndex, realmGet$sisaHari, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.sisaHariIndex, rowIndex, false);
                }
                String realmGet$percentSisaHari = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$percentSisaHari();
                if (realmGet$percentSisaHari != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.percentSisaHariIndex, rowIndex, realmGet$percentSisaHari, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.percentSisaHariIndex, rowIndex, false);
                }
                String realmGet$regPackage = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$regPackage();
                if (realmGet$regPackage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.regPackageIndex, rowIndex, realmGet$regPackage, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.regPackageIndex, rowIndex, false);
                }
                String realmGet$wordingInfoTotalQuota = ((com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) object).realmGet$wordingInfoTotalQuota();
                if (realmGet$wordingInfoTotalQuota != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.wordingInfoTotalQuotaIndex, rowIndex, realmGet$wordingInfoTotalQuota, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.wordingInfoTotalQuotaIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds a plain PackageAndQuotaModel holding the current field values, under a depth limit
     * shared with copies of related objects. It returns null when realmObject is null or
     * currentDepth exceeds maxDepth; for example, with maxDepth 0 a call at depth 0 copies and a
     * call at depth 1 returns null.
     */
    public static com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel createDetachedCopy(com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel) cachedObject.object;
            }
            unmanagedObject = (com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new com.dortedex.net.api.response.paketnquota.PackageAndQuotaModel();
            // A new entry records the depth at which this object was first copied, for the
            // comparison above on later visits.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface unmanagedCopy = (com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) unmanagedObject;
        com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface realmSource = (com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxyInterface) realmObject;
        // Values are read through the managed getters, so the source's Realm must be valid on this
        // thread. The strings are assigned directly to the plain object.
        unmanagedCopy.realmSet$activePackage(realmSource.realmGet$activePackage());
        unmanagedCopy.realmSet$unlimited(realmSource.realmGet$unlimited());
        unmanagedCopy.realmSet$usage(realmSource.realmGet$usage());
        unmanagedCopy.realmSet$percentUsage(realmSource.realmGet$percentUsage());
        unmanagedCopy.realmSet$remaining(realmSource.realmGet$remaining());
        unmanagedCopy.realmSet$percentRemaining(realmSource.realmGet$percentRemaining());
        unmanagedCopy.realmSet$total(realmSource.realmGet$total());
        unmanagedCopy.realmSet$activeUntil(realmSource.realmGet$activeUntil());
        unmanagedCopy.realmSet$sisaHari(realmSource.realmGet$sisaHari());
        unmanagedCopy.realmSet$percentSisaHari(realmSource.realmGet$percentSisaHari());
        unmanagedCopy.realmSet$regPackage(realmSource.realmGet$regPackage());
        unmanagedCopy.realmSet$wordingInfoTotalQuota(realmSource.realmGet$wordingInfoTotalQuota());

        // Returns the cached or newly created plain object; it is no longer tied to the Realm, so
        // later row changes do not show in it.
        return unmanagedObject;
    }

    @Override
    public String toString() {
        // An invalid object, for example one whose Realm is closed or whose row was deleted,
        // yields a fixed marker instead of a read through the getters, which check validity before
        // reading.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Output has the form PackageAndQuotaModel =
        // proxy[{activePackage:a},{unlimited:b},...,{wordingInfoTotalQuota:l}], with fields in
        // schema order and commas only between them.
        stringBuilder.append("PackageAndQuotaModel = proxy[");
        stringBuilder.append("{activePackage:");
        stringBuilder.append(realmGet$activePackage());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{unlimited:");
        stringBuilder.append(realmGet$unlimited());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{usage:");
        stringBuilder.append(realmGet$usage());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{percentUsage:");
        stringBuilder.append(realmGet$percentUsage());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{remaining:");
        stringBuilder.append(realmGet$remaining());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{percentRemaining:");
        stringBuilder.append(realmGet$percentRemaining());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{total:");
        stringBuilder.append(realmGet$total());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{activeUntil:");
        stringBuilder.append(realmGet$activeUntil());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sisaHari:");
        stringBuilder.append(realmGet$sisaHari());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{percentSisaHari:");
        stringBuilder.append(realmGet$percentSisaHari());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{regPackage:");
        stringBuilder.append(realmGet$regPackage());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{wordingInfoTotalQuota:");
        stringBuilder.append(realmGet$wordingInfoTotalQuota());
        stringBuilder.append("}");
        // Closes the bracket opened after proxy; no comma follows the last field.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // The static helpers call this to learn which Realm and row a managed object belongs to.
        return proxyState;
    }

    @Override
    public int hashCode() {
        // The hash is built from the same three values equals compares (file path, table name and
        // row index), so field values never affect it and equal proxies get equal hashes.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // 17 and 31 are the usual seed and multiplier; a null path or table name adds 0 at its
        // step.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the long index into an int by XORing its high and low halves. Index 5 gives 5;
        // index 4294967297 (2^32+1) gives 4294967297 ^ 1 = 4294967296, which casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a plain PackageAndQuotaModel never equals a proxy, even if its
        // fields match.
        if (o == null || getClass() != o.getClass()) return false;

        com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxy aPackageAndQuotaModel = (com_dortedex_net_api_response_paketnquota_PackageAndQuotaModelRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aPackageAndQuotaModel.proxyState.getRealm$realm().getPath();
        // Null-safe comparison: the paths match when both are null or when both are non-null and
        // equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aPackageAndQuotaModel.proxyState.getRow$realm().getTable().getName();
        // Same null-safe rule for table names.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Checked last; once file and table agree, the row index alone decides.
        if (proxyState.getRow$realm().getIndex() != aPackageAndQuotaModel.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
