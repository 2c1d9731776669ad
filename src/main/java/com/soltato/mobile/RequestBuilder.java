/*
 * Builds DER-encoded request messages from state that earlier calls store on the instance: status,
 * mode and a parsed PFX. encodeRequest takes the identifier from its argument and picks a layout
 * by its exact text. Each of the three recognised layouts starts with version, identifier and
 * status, and some then append a content element tagged [0] followed by its SHA-1 digest tagged
 * [1]. setStatus must run before encodeRequest; the PFX layout also needs setMode and parsePfx
 * first.
 */
package com.soltato.mobile;

import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.asn1.pkcs12.PFX;

public final class RequestBuilder {
    /**
     * Overwritten from the argument on every encodeRequest call.
     */
    private ASN1OctetString identifier;
    private DERInteger version = new DERInteger(1);
    /**
     * Assigned only by setStatus, so it holds 0 once that has run and null before.
     */
    private EntityStatus status;
    /**
     * Read only on the RH1005 path when status is 0: mode 0 embeds the PFX content, mode 2 takes a
     * separate branch, and any other value adds nothing after the header.
     */
    private RequestMode mode;
    /**
     * Stays null until parsePfx succeeds; the RH1005 mode 0 path dereferences it.
     */
    private PfxData pfx = null;

    public RequestBuilder() {
        this.version = new DERInteger(1);
    }

    public final void setIdentifier(String paramString) {
        this.identifier = new DEROctetString(paramString.getBytes());
    }

    // The argument is ignored; the status is always set to 0
    public final void setStatus(int paramInt) {
        this.status = new EntityStatus(0);
    }

    private int getStatus() {
        // Throws NullPointerException if setStatus has not run; inside encodeRequest this turns
        // into the code 302 exception.
        return this.status.getValue().intValue();
    }

    public final void parsePfx(byte[] paramArrayOfByte) throws Exception {
        // The input must decode to a sequence as its first object, or the cast throws
        // ClassCastException.
        PFX pfx = PFX.getInstance((ASN1Sequence) new ASN1InputStream(paramArrayOfByte).readObject());

        this.pfx = new PfxData(pfx);
    }

    public final void setMode(int paramInt) {
        this.mode = new RequestMode(paramInt);
    }

    public final byte[] encodeRequest(String paramString) throws Exception {
        ASN1EncodableVector localASN1EncodableVector1 = new ASN1EncodableVector();
        ASN1EncodableVector localASN1EncodableVector2 = new ASN1EncodableVector();
        DERSequence localObject = null;
        try {
            setIdentifier(paramString);
            // The bytes are decoded in the default charset and compared case-sensitively against
            // the three identifiers.
            String str = new String(this.identifier.getOctets());
            if (str.equals("RH1002")) {
                localASN1EncodableVector1.add(this.version);
                localASN1EncodableVector1.add(this.identifier);
                localASN1EncodableVector1.add(this.status);
                if (getStatus() == 1) {
                    localASN1EncodableVector2.add(null);
                    localASN1EncodableVector2.add(null);
                    // The digest in [1] covers the DER encoding of exactly the sequence placed in
                    // [0].
                    DERSequence localDERSequence = new DERSequence(localASN1EncodableVector2);
                    localASN1EncodableVector1.add(new DERTaggedObject(0, localDERSequence));
                    localASN1EncodableVector1.add(new DERTaggedObject(1, new DEROctetString(DigestHolder.digest2("SHA1", localDERSequence.getDEREncoded()))));
                }
                localObject = new DERSequence(localASN1EncodableVector1);
            } else if (str.equals("RH1005")) {
                localASN1EncodableVector1.add(this.version);
                localASN1EncodableVector1.add(this.identifier);
                localASN1EncodableVector1.add(this.status);
                if (getStatus() == 0) {
                    int i = this.mode.getValue().intValue();
                    if (i == 0) {
                        // Encoded once so that the reparsed [0] content and the [1] digest come
                        // from the same bytes.
                        byte[] arrayOfByte = this.pfx.getContent().getDEREncoded();
                        localASN1EncodableVector1.add(new DERTaggedObject(0, ASN1Sequence.fromByteArray(arrayOfByte)));
                        localASN1EncodableVector1.add(new DERTaggedObject(1, new DEROctetString(DigestHolder.digest2("SHA1", arrayOfByte))));
                    } else if (i == 2) {
                        localASN1EncodableVector1.add(new DERTaggedObject(0, ASN1Sequence.fromByteArray(null)));
                        localASN1EncodableVector1.add(new DERTaggedObject(1, new DEROctetString(DigestHolder.digest2("SHA1", null))));
                    }
                } else {
                    localASN1EncodableVector2.add(null);
                    localASN1EncodableVector2.add(null);
                    DERSequence localDERSequence = new DERSequence(localASN1EncodableVector2);
                    localASN1EncodableVector1.add(new DERTaggedObject(0, localDERSequence));
                    localASN1EncodableVector1.add(new DERTaggedObject(1, new DEROctetString(DigestHolder.digest2("SHA1", localDERSequence.getDEREncoded()))));
                }
                localObject = new DERSequence(localASN1EncodableVector1);
            } else if (str.equals("RH1006")) {
                localASN1EncodableVector1.add(this.version);
                localASN1EncodableVector1.add(this.identifier);
                localASN1EncodableVector1.add(this.status);
                if (getStatus() == 1) {
                    localASN1EncodableVector2.add(null);
                    localASN1EncodableVector2.add(null);
                    DERSequence localDERSequence = new DERSequence(localASN1EncodableVector2);
                    localASN1EncodableVector1.add(new DERTaggedObject(0, localDERSequence));
                    localASN1EncodableVector1.add(new DERTaggedObject(1, new DEROctetString(DigestHolder.digest2("SHA1", localDERSequence.getDEREncoded()))));
                }
                localObject = new DERSequence(localASN1EncodableVector1);
            }
        } catch (Exception localException) {
            // Any failure in the try block, including a bad PFX, a missing digest algorithm or an
            // unset field, becomes a new exception with code 302, and the original cause is not
            // attached.
            throw new Exception(ErrorFormatter.formatMessageWithCode("Message Generate Error", 302));
        }

        // An identifier matching none of the three branches leaves localObject null, so this line
        // throws NullPointerException outside the catch rather than the 302 exception.
        return localObject.getDEREncoded();
    }
}
