/*
 * Wraps a RequestDetail so it can travel in an Android Parcel. It writes the int no and then 32
 * strings in a fixed order, and reads them back in that same order. Both write and read take an
 * IdentityCollection shared across one pass. The first time an instance is met, its key and fields
 * go into the parcel; later meetings write only the key, and reading that key again returns the
 * object already built. writeToParcel and CREATOR each start a fresh collection, so this sharing
 * covers only one such call.
 */
package com.jaltenex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RequestDetail$$Parcelable
    implements Parcelable, ParcelWrapper<com.jaltenex.entity.RequestDetail>
{

    /**
     * The wrapped instance, kept as given; writeToParcel reads its fields at call time and
     * getParcel returns it.
     */
    private com.jaltenex.entity.RequestDetail requestDetail$$0;
    /**
     * Android looks up this static CREATOR field to rebuild the wrapper when a parcel is read.
     */
    public final static Parcelable.Creator<RequestDetail$$Parcelable> CREATOR = new Parcelable.Creator<RequestDetail$$Parcelable>() {


        // A fresh IdentityCollection here means each top-level read resolves keys independently of
        // any other parcel.
        public RequestDetail$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new RequestDetail$$Parcelable(RequestDetail$$Parcelable.read(parcel$$0, new IdentityCollection()));
        }

        public RequestDetail$$Parcelable[] newArray(int size) {
            return new RequestDetail$$Parcelable[size] ;
        }

    }
    ;

    public RequestDetail$$Parcelable(com.jaltenex.entity.RequestDetail requestDetail$$2) {
        requestDetail$$0 = requestDetail$$2;
    }

    public void writeToParcel(Parcel parcel$$1, int flags) {
        write(requestDetail$$0, parcel$$1, flags, new IdentityCollection());
    }

    public static void write(com.jaltenex.entity.RequestDetail requestDetail$$3, Parcel parcel$$2, int flags$$0, IdentityCollection identityMap$$0) {
        // getKey gives -1 for an instance not yet recorded in this collection; otherwise it gives
        // the key assigned earlier.
        int identity$$0 = identityMap$$0 .getKey(requestDetail$$3);
        // This instance was already written in this pass, so only its key goes out, and read turns
        // that key back into the same object rather than a copy.
        if (identity$$0 !=  - 1) {
            parcel$$2 .writeInt(identity$$0);
        } else {
            // put records the instance and returns its new key, which is written first so read can
            // tell a fresh object from a repeat. The field order after it must match read exactly:
            // one writeInt, then 32 writeString calls.
            parcel$$2 .writeInt(identityMap$$0 .put(requestDetail$$3));
            parcel$$2 .writeInt(requestDetail$$3.no);
            parcel$$2 .writeString(requestDetail$$3.tempostring);
            parcel$$2 .writeString(requestDetail$$3.session);
            parcel$$2 .writeString(requestDetail$$3.dendapajak);
            parcel$$2 .writeString(requestDetail$$3.jual);
            parcel$$2 .writeString(requestDetail$$3.tempo);
            parcel$$2 .writeString(requestDetail$$3.bpkb);
            parcel$$2 .writeString(requestDetail$$3.dendajasaraharja);
            parcel$$2 .writeString(requestDetail$$3.bahanbakar);
            parcel$$2 .writeString(requestDetail$$3.pajak);
            parcel$$2 .writeString(requestDetail$$3.jasaraharja);
            parcel$$2 .writeString(requestDetail$$3.captcha);
            parcel$$2 .writeString(requestDetail$$3.tipe);
            parcel$$2 .writeString(requestDetail$$3.baliknama);
            parcel$$2 .writeString(requestDetail$$3.owner);
            parcel$$2 .writeString(requestDetail$$3.cc);
            parcel$$2 .writeString(requestDetail$$3.warna);
            parcel$$2 .writeString(requestDetail$$3.tempostnkstring);
            parcel$$2 .writeString(requestDetail$$3.cookieyify);
            parcel$$2 .writeString(requestDetail$$3.tahun);
            parcel$$2 .writeString(requestDetail$$3.tempostnk);
            parcel$$2 .writeString(requestDetail$$3.wilayah);
            parcel$$2 .writeString(requestDetail$$3.formyify);
            parcel$$2 .writeString(requestDetail$$3.rangka);
            parcel$$2 .writeString(requestDetail$$3.done);
            parcel$$2 .writeString(requestDetail$$3.nopol);
            parcel$$2 .writeString(requestDetail$$3.merek);
            parcel$$2 .writeString(requestDetail$$3.alamat);
            parcel$$2 .writeString(requestDetail$$3.mesin);
            parcel$$2 .writeString(requestDetail$$3.cookiesession);
            parcel$$2 .writeString(requestDetail$$3.rubahbentuk);
            parcel$$2 .writeString(requestDetail$$3.jenis);
            parcel$$2 .writeString(requestDetail$$3.lastupdate);
        }
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public com.jaltenex.entity.RequestDetail getParcel() {
        return requestDetail$$0;
    }

    /**
     * Reads the identity key first. It then either returns an object already built in this
     * collection or builds a new one from the int and 32 strings that follow.
     */
    public static com.jaltenex.entity.RequestDetail read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        com.jaltenex.entity.RequestDetail requestDetail$$1;
        int identity$$1 = parcel$$3 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            // A key that is still only reserved belongs to an object whose construction has not
            // finished, so the read stops with an exception instead of returning it.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            requestDetail$$1 = ((com.jaltenex.entity.RequestDetail) identityMap$$1 .get(identity$$1));
        } else {
            // A key is reserved and the empty instance is stored under it before any field is
            // read, so a lookup made during the reads can already find it.
            int key$$0 = identityMap$$1 .reserve();
            com.jaltenex.entity.RequestDetail requestDetail$$2 = new com.jaltenex.entity.RequestDetail();
            identityMap$$1 .put(key$$0, requestDetail$$2);
            // These reads follow write's order exactly; one mismatch would shift every later value
            // into the wrong field.
            requestDetail$$2.no = parcel$$3 .readInt();
            requestDetail$$2.tempostring = parcel$$3 .readString();
            requestDetail$$2.session = parcel$$3 .readString();
            requestDetail$$2.dendapajak = parcel$$3 .readString();
            requestDetail$$2.jual = parcel$$3 .readString();
            requestDetail$$2.tempo = parcel$$3 .readString();
            requestDetail$$2.bpkb = parcel$$3 .readString();
            requestDetail$$2.dendajasaraharja = parcel$$3 .readString();
            requestDetail$$2.bahanbakar = parcel$$3 .readString();
            requestDetail$$2.pajak = parcel$$3 .readString();
            requestDetail$$2.jasaraharja = parcel$$3 .readString();
            requestDetail$$2.captcha = parcel$$3 .readString();
            requestDetail$$2.tipe = parcel$$3 .readString();
            requestDetail$$2.baliknama = parcel$$3 .readString();
            requestDetail$$2.owner = parcel$$3 .readString();
            requestDetail$$2.cc = parcel$$3 .readString();
            requestDetail$$2.warna = parcel$$3 .readString();
            requestDetail$$2.tempostnkstring = parcel$$3 .readString();
            requestDetail$$2.cookieyify = parcel$$3 .readString();
            requestDetail$$2.tahun = parcel$$3 .readString();
            requestDetail$$2.tempostnk = parcel$$3 .readString();
            requestDetail$$2.wilayah = parcel$$3 .readString();
            requestDetail$$2.formyify = parcel$$3 .readString();
            requestDetail$$2.rangka = parcel$$3 .readString();
            requestDetail$$2.done = parcel$$3 .readString();
            requestDetail$$2.nopol = parcel$$3 .readString();
            requestDetail$$2.merek = parcel$$3 .readString();
            requestDetail$$2.alamat = parcel$$3 .readString();
            requestDetail$$2.mesin = parcel$$3 .readString();
            requestDetail$$2.cookiesession = parcel$$3 .readString();
            requestDetail$$2.rubahbentuk = parcel$$3 .readString();
            requestDetail$$2.jenis = parcel$$3 .readString();
            requestDetail$$2.lastupdate = parcel$$3 .readString();
            requestDetail$$1 = requestDetail$$2;
            // The instance is also stored under the key read from the parcel, so a later
            // occurrence of that key yields this same object.
            identityMap$$1 .put(identity$$1, requestDetail$$1);
        }
        return requestDetail$$1;
    }

}
