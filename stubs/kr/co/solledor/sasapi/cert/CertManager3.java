// Stand-in for the SAS scraping engine's CertManager3 (vendor code that no registry serves).
package kr.co.solledor.sasapi.cert;

import java.util.ArrayList;
import java.util.List;

/** Certificates the engine can sign with, as a JSON-ready list; the engine keeps no certificate store of its own. */
public class CertManager3 {
    public List<Object> getCertListToJson() {
        return new ArrayList<Object>();
    }
}
