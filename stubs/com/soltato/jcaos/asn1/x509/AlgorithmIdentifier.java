package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.*;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the jcaos ASN.1 library (outside code): AlgorithmIdentifier. */
public class AlgorithmIdentifier extends ASN1Encodable {
    private static final Map<String, String> NAMES = new HashMap<String, String>();

    static {
        NAMES.put("SHA1", "1.3.14.3.2.26");
        NAMES.put("SHA256", "2.16.840.1.101.3.4.2.1");
        NAMES.put("SHA384", "2.16.840.1.101.3.4.2.2");
        NAMES.put("SHA512", "2.16.840.1.101.3.4.2.3");
        NAMES.put("MD5", "1.2.840.113549.2.5");
    }

    private final DERObjectIdentifier algorithm;
    private final DEREncodable parameters;

    public AlgorithmIdentifier(String oid, DEREncodable parameters) {
        this.algorithm = new DERObjectIdentifier(oid);
        this.parameters = parameters;
    }

    public AlgorithmIdentifier(String oid) {
        this(oid, null);
    }

    public AlgorithmIdentifier(ASN1Sequence seq) {
        this.algorithm = DERObjectIdentifier.getInstance(seq.getObjectAt(0));
        this.parameters = seq.size() > 1 ? seq.getObjectAt(1) : null;
    }

    public static AlgorithmIdentifier getInstance(Object obj) {
        if (obj == null || obj instanceof AlgorithmIdentifier) {
            return (AlgorithmIdentifier) obj;
        }
        if (obj instanceof DEREncodable) {
            return new AlgorithmIdentifier(ASN1Sequence.getInstance(((DEREncodable) obj).getDERObject()));
        }
        throw new IllegalArgumentException("unknown object: " + obj.getClass().getName());
    }

    public static AlgorithmIdentifier getInstance(ASN1TaggedObject obj, boolean explicit) {
        return new AlgorithmIdentifier(ASN1Sequence.getInstance(obj, explicit));
    }

    /** The identifier of a digest named SHA1, SHA256, SHA384, SHA512 or MD5 (or of the given OID). */
    public static AlgorithmIdentifier getInstance(String name) {
        String oid = NAMES.get(name.toUpperCase().replace("-", ""));
        return new AlgorithmIdentifier(oid != null ? oid : name, DERNull.INSTANCE);
    }

    public DERObjectIdentifier getAlgorithm() {
        return algorithm;
    }

    public DERObject getParameters() {
        return parameters == null ? null : parameters.getDERObject();
    }

    /** The digest name of this identifier (SHA1 ...), or its OID when it has none. */
    public String getString() {
        for (Map.Entry<String, String> e : NAMES.entrySet()) {
            if (e.getValue().equals(algorithm.getId())) {
                return e.getKey();
            }
        }
        return algorithm.getId();
    }

    @Override
    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(algorithm);
        if (parameters != null) {
            v.add(parameters);
        }
        return new DERSequence(v);
    }
}
