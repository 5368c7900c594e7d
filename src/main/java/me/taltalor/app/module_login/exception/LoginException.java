/*
 * Holds the parsed body of a failed login response as a mutable bean that can ride inside an
 * Android Intent: a message, status and error type, an optional challenge block, and optional
 * two-factor details. The outer class and its three nested beans each write their fields to a
 * Parcel in a fixed order and read them back in that same order in a protected Parcel constructor,
 * which is reached through a static CREATOR. Nested objects go through writeParcelable and come
 * back through readParcelable with the nested class's own class loader, so the tree
 * LoginException, TwoFactorInfo, PhoneVerificationSettingsBean travels as one unit.
 * TwoFactorActivity in this document receives it as an extra and also builds it from an error
 * string through GsonUtil.
 */
package me.taltalor.app.module_login.exception;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Deprecated
@Keep
public class LoginException implements Parcelable {

    /**
     * Text of the error, written first to the parcel and read first back.
     */
    private String message;
    /**
     * Null when the response carries no challenge; writeParcelable and readParcelable carry a null
     * through the round trip as null.
     */
    private ChallengeBean challenge;
    private String status;
    private String error_type;
    /**
     * Defaults to false when the source never sets it, as does every boolean in these beans.
     */
    private boolean two_factor_required;
    /**
     * Null when there are no two-factor details; TwoFactorActivity then hides its tip text and its
     * submit does nothing.
     */
    private TwoFactorInfo two_factor_info;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ChallengeBean getChallenge() {
        return challenge;
    }

    public void setChallenge(ChallengeBean challenge) {
        this.challenge = challenge;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getError_type() {
        return error_type;
    }

    public void setError_type(String error_type) {
        this.error_type = error_type;
    }

    public boolean isTwo_factor_required() {
        return two_factor_required;
    }

    public void setTwo_factor_required(boolean two_factor_required) {
        this.two_factor_required = two_factor_required;
    }

    public TwoFactorInfo getTwo_factor_info() {
        return two_factor_info;
    }

    public void setTwo_factor_info(TwoFactorInfo two_factor_info) {
        this.two_factor_info = two_factor_info;
    }

    @Keep
    public static class ChallengeBean implements Parcelable {

        private String url;
        private String api_path;
        private boolean hide_webview_header;
        private boolean lock;
        private boolean logout;
        private boolean native_flow;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getApi_path() {
            return api_path;
        }

        public void setApi_path(String api_path) {
            this.api_path = api_path;
        }

        public boolean isHide_webview_header() {
            return hide_webview_header;
        }

        public void setHide_webview_header(boolean hide_webview_header) {
            this.hide_webview_header = hide_webview_header;
        }

        public boolean isLock() {
            return lock;
        }

        public void setLock(boolean lock) {
            this.lock = lock;
        }

        public boolean isLogout() {
            return logout;
        }

        public void setLogout(boolean logout) {
            this.logout = logout;
        }

        public boolean isNative_flow() {
            return native_flow;
        }

        public void setNative_flow(boolean native_flow) {
            this.native_flow = native_flow;
        }

        public ChallengeBean() {}

        @Override
        public int describeContents() {
            // Zero because none of these beans hold file descriptors; the nested beans return the
            // same.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is url, api_path, then four flag bytes, and the Parcel constructor below
            // must read in exactly this order or every later field shifts.
            dest.writeString(this.url);
            dest.writeString(this.api_path);
            // Each boolean is stored as one byte, 1 or 0, and is read back as "byte != 0".
            dest.writeByte((byte) (this.hide_webview_header ? 1 : 0));
            dest.writeByte((byte) (this.lock ? 1 : 0));
            dest.writeByte((byte) (this.logout ? 1 : 0));
            dest.writeByte((byte) (this.native_flow ? 1 : 0));
        }

        /**
         * Used only by CREATOR; it assumes the parcel was produced by writeToParcel above.
         */
        protected ChallengeBean(Parcel in) {
            this.url = in.readString();
            this.api_path = in.readString();
            this.hide_webview_header = in.readByte() != 0;
            this.lock = in.readByte() != 0;
            this.logout = in.readByte() != 0;
            this.native_flow = in.readByte() != 0;
        }

        /**
         * Android looks up this static field by the name CREATOR when reading the bean with
         * readParcelable, so it must keep that name and stay public static final.
         */
        public static final Parcelable.Creator<ChallengeBean> CREATOR = new Parcelable.Creator<ChallengeBean>() {
            @Override
            public ChallengeBean createFromParcel(Parcel source) {
                return new ChallengeBean(source);
            }

            @Override
            public ChallengeBean[] newArray(int size) {
                // Supplies typed arrays when a parcel holds arrays of this bean; the slots start
                // null.
                return new ChallengeBean[size];
            }
        };
    }

    @Keep
    public static class TwoFactorInfo implements Parcelable {

        private String username;
        private boolean sms_two_factor_on;
        private boolean totp_two_factor_on;
        /**
         * TwoFactorActivity shows this value in its tip only when SMS is on, TOTP is off and the
         * string is non-empty.
         */
        private String obfuscated_phone_number;
        /**
         * Sent back with the entered code by LoginTwoFactorRequest, so it must survive the parcel
         * round trip unchanged.
         */
        private String two_factor_identifier;
        private boolean show_messenger_code_option;
        private boolean show_new_login_screen;
        private boolean show_trusted_device_option;
        /**
         * May be null; it is written last as a nested Parcelable.
         */
        private PhoneVerificationSettingsBean phone_verification_settings;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public boolean isSms_two_factor_on() {
            return sms_two_factor_on;
        }

        public void setSms_two_factor_on(boolean sms_two_factor_on) {
            this.sms_two_factor_on = sms_two_factor_on;
        }

        public boolean isTotp_two_factor_on() {
            return totp_two_factor_on;
        }

        public void setTotp_two_factor_on(boolean totp_two_factor_on) {
            this.totp_two_factor_on = totp_two_factor_on;
        }

        public String getObfuscated_phone_number() {
            return obfuscated_phone_number;
        }

        public void setObfuscated_phone_number(String obfuscated_phone_number) {
            this.obfuscated_phone_number = obfuscated_phone_number;
        }

        public String getTwo_factor_identifier() {
            return two_factor_identifier;
        }

        public void setTwo_factor_identifier(String two_factor_identifier) {
            this.two_factor_identifier = two_factor_identifier;
        }

        public boolean isShow_messenger_code_option() {
            return show_messenger_code_option;
        }

        public void setShow_messenger_code_option(boolean show_messenger_code_option) {
            this.show_messenger_code_option = show_messenger_code_option;
        }

        public boolean isShow_new_login_screen() {
            return show_new_login_screen;
        }

        public void setShow_new_login_screen(boolean show_new_login_screen) {
            this.show_new_login_screen = show_new_login_screen;
        }

        public boolean isShow_trusted_device_option() {
            return show_trusted_device_option;
        }

        public void setShow_trusted_device_option(boolean show_trusted_device_option) {
            this.show_trusted_device_option = show_trusted_device_option;
        }

        public PhoneVerificationSettingsBean getPhone_verification_settings() {
            return phone_verification_settings;
        }

        public void setPhone_verification_settings(PhoneVerificationSettingsBean phone_verification_settings) {
            this.phone_verification_settings = phone_verification_settings;
        }

        public TwoFactorInfo() {}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is username, two SMS/TOTP flag bytes, the phone string, the identifier, three
            // display flag bytes, then the nested settings; the constructor reads in the same
            // order.
            dest.writeString(this.username);
            dest.writeByte((byte) (this.sms_two_factor_on ? 1 : 0));
            dest.writeByte((byte) (this.totp_two_factor_on ? 1 : 0));
            dest.writeString(this.obfuscated_phone_number);
            dest.writeString(this.two_factor_identifier);
            dest.writeByte((byte) (this.show_messenger_code_option ? 1 : 0));
            dest.writeByte((byte) (this.show_new_login_screen ? 1 : 0));
            dest.writeByte((byte) (this.show_trusted_device_option ? 1 : 0));
            // writeParcelable records the object's class name before its contents, which is why
            // the read side needs a class loader that can find PhoneVerificationSettingsBean.
            dest.writeParcelable(this.phone_verification_settings, flags);
        }

        protected TwoFactorInfo(Parcel in) {
            this.username = in.readString();
            this.sms_two_factor_on = in.readByte() != 0;
            this.totp_two_factor_on = in.readByte() != 0;
            this.obfuscated_phone_number = in.readString();
            this.two_factor_identifier = in.readString();
            this.show_messenger_code_option = in.readByte() != 0;
            this.show_new_login_screen = in.readByte() != 0;
            this.show_trusted_device_option = in.readByte() != 0;
            // Uses the nested class's own loader so the class named in the parcel can be
            // instantiated.
            this.phone_verification_settings = in.readParcelable(PhoneVerificationSettingsBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<TwoFactorInfo> CREATOR = new Parcelable.Creator<TwoFactorInfo>() {
            @Override
            public TwoFactorInfo createFromParcel(Parcel source) {
                return new TwoFactorInfo(source);
            }

            @Override
            public TwoFactorInfo[] newArray(int size) {
                return new TwoFactorInfo[size];
            }
        };

        @Keep
        public static class PhoneVerificationSettingsBean implements Parcelable {

            /**
             * All four settings are plain ints and a flag that default to 0 and false when absent.
             */
            private int max_sms_count;
            private int resend_sms_delay_sec;
            private int robocall_count_down_time_sec;
            private boolean robocall_after_max_sms;

            public int getMax_sms_count() {
                return max_sms_count;
            }

            public void setMax_sms_count(int max_sms_count) {
                this.max_sms_count = max_sms_count;
            }

            public int getResend_sms_delay_sec() {
                return resend_sms_delay_sec;
            }

            public void setResend_sms_delay_sec(int resend_sms_delay_sec) {
                this.resend_sms_delay_sec = resend_sms_delay_sec;
            }

            public int getRobocall_count_down_time_sec() {
                return robocall_count_down_time_sec;
            }

            public void setRobocall_count_down_time_sec(int robocall_count_down_time_sec) {
                this.robocall_count_down_time_sec = robocall_count_down_time_sec;
            }

            public boolean isRobocall_after_max_sms() {
                return robocall_after_max_sms;
            }

            public void setRobocall_after_max_sms(boolean robocall_after_max_sms) {
                this.robocall_after_max_sms = robocall_after_max_sms;
            }

            public PhoneVerificationSettingsBean() {}

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Three 4-byte ints followed by one flag byte; changing the order here without
                // changing the constructor corrupts all four values.
                dest.writeInt(this.max_sms_count);
                dest.writeInt(this.resend_sms_delay_sec);
                dest.writeInt(this.robocall_count_down_time_sec);
                dest.writeByte((byte) (this.robocall_after_max_sms ? 1 : 0));
            }

            protected PhoneVerificationSettingsBean(Parcel in) {
                this.max_sms_count = in.readInt();
                this.resend_sms_delay_sec = in.readInt();
                this.robocall_count_down_time_sec = in.readInt();
                this.robocall_after_max_sms = in.readByte() != 0;
            }

            /**
             * Same CREATOR pattern as the other beans, needed for readParcelable in TwoFactorInfo.
             */
            public static final Parcelable.Creator<PhoneVerificationSettingsBean> CREATOR = new Parcelable.Creator<PhoneVerificationSettingsBean>() {
                @Override
                public PhoneVerificationSettingsBean createFromParcel(Parcel source) {
                    return new PhoneVerificationSettingsBean(source);
                }

                @Override
                public PhoneVerificationSettingsBean[] newArray(int size) {
                    return new PhoneVerificationSettingsBean[size];
                }
            };
        }
    }

    /**
     * No-argument constructor lets a JSON parser or caller build an empty bean and fill it through
     * setters.
     */
    public LoginException() {}

    @Override
    public String toString() {
        // The nested beans do not override toString, so challenge and two_factor_info print as
        // class name and hash, or "null", rather than their fields.
        return "LoginException{" +
                "message='" + message + '\'' +
                ", challenge=" + challenge +
                ", status='" + status + '\'' +
                ", error_type='" + error_type + '\'' +
                ", two_factor_required=" + two_factor_required +
                ", two_factor_info=" + two_factor_info +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Outer order is message, challenge, status, error_type, the two_factor_required byte,
        // then two_factor_info; the Parcel constructor mirrors it.
        dest.writeString(this.message);
        // A null challenge is written as a null marker, so the read side gets null back instead of
        // an empty bean.
        dest.writeParcelable(this.challenge, flags);
        dest.writeString(this.status);
        dest.writeString(this.error_type);
        dest.writeByte((byte) (this.two_factor_required ? 1 : 0));
        dest.writeParcelable(this.two_factor_info, flags);
    }

    /**
     * Reached through CREATOR when TwoFactorActivity calls getParcelableExtra on its Intent.
     */
    protected LoginException(Parcel in) {
        this.message = in.readString();
        // Each nested read passes that nested class's loader, matching the class name written by
        // writeParcelable.
        this.challenge = in.readParcelable(ChallengeBean.class.getClassLoader());
        this.status = in.readString();
        this.error_type = in.readString();
        this.two_factor_required = in.readByte() != 0;
        this.two_factor_info = in.readParcelable(TwoFactorInfo.class.getClassLoader());
    }

    /**
     * This CREATOR is what lets the outer bean be put into and taken back out of an Intent extra.
     */
    public static final Creator<LoginException> CREATOR = new Creator<LoginException>() {
        @Override
        public LoginException createFromParcel(Parcel source) {
            return new LoginException(source);
        }

        @Override
        public LoginException[] newArray(int size) {
            return new LoginException[size];
        }
    };
}
