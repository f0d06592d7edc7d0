/*
 * Holds one selectable odd, parsed by Gson and carried through a Parcel in a fixed field order.
 * Several fields can be changed after parsing through setters, so views can mark an odd selected
 * or fill in its bet details before it is passed on. status and state are two names for the same
 * field, and isBanko reads the server's bank flag.
 */
package p1;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * One selectable outcome of a betting market: its name, value and flags. status is the
 * selection state the views use ("2" selected, "3" not selected); state is the same value.
 */
@Keep
public class Odd implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("localizedName")
    private String localizedName;

    @SerializedName("value")
    private String value;

    @SerializedName("status")
    private String status;

    @SerializedName("bankFlag")
    private String bankFlag;

    /**
     * A boolean missing from the JSON stays false, so an odd without closed or disabled counts as
     * open and enabled.
     */
    @SerializedName("closed")
    private boolean closed;

    @SerializedName("disabled")
    private boolean disabled;

    @SerializedName("betType")
    private String betType;

    @SerializedName("outcome")
    private String outcome;

    @SerializedName("market")
    private String market;

    @SerializedName("details")
    private String details;

    public Odd() {
    }

    /**
     * Reads each boolean as one byte, where any nonzero byte becomes true. The order matches
     * writeToParcel field for field.
     */
    protected Odd(Parcel in) {
        id = in.readString();
        name = in.readString();
        localizedName = in.readString();
        value = in.readString();
        status = in.readString();
        bankFlag = in.readString();
        closed = in.readByte() != 0;
        disabled = in.readByte() != 0;
        betType = in.readString();
        outcome = in.readString();
        market = in.readString();
        details = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setLocalizedName(String localizedName) {
        this.localizedName = localizedName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBankFlag() {
        return bankFlag;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setBetType(String betType) {
        this.betType = betType;
    }

    public void setOutcome(String outcome) {
        this.outcome = outcome;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    /**
     * getState and setState read and write status. A change made through either name shows in both
     * getters.
     */
    public String getState() {
        return status;
    }

    public void setState(String state) {
        this.status = state;
    }

    /**
     * A banko odd is one the server flags with bankFlag "1".
     */
    public boolean isBanko() {
        // Calling equals on the literal keeps a null bankFlag from throwing. null, "0" or any
        // other text gives false.
        return "1".equals(bankFlag);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(localizedName);
        dest.writeString(value);
        dest.writeString(status);
        dest.writeString(bankFlag);
        // Booleans go out as a single byte, 1 or 0, which the Parcel constructor turns back into
        // true or false at the same position.
        dest.writeByte((byte) (closed ? 1 : 0));
        dest.writeByte((byte) (disabled ? 1 : 0));
        dest.writeString(betType);
        dest.writeString(outcome);
        dest.writeString(market);
        dest.writeString(details);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Odd> CREATOR = new Parcelable.Creator<Odd>() {
        @Override
        public Odd createFromParcel(Parcel in) {
            return new Odd(in);
        }

        @Override
        public Odd[] newArray(int size) {
            return new Odd[size];
        }
    };
}
