package app.billing.items;

/**
 * The product flags ("p") of the sign-in answer: bill pay, bill to mail, disconnect, e-mail,
 * no web mail, mus, ov, ovps and pc. Every number defaults to 0 and every text to "".
 */
public class ProductFlags {
    public int bp;
    public int btm;
    public int disco;
    public int email;
    public String nowebmail = "";
    public String mus = "";
    public int ov;
    public int ovps;
    public int pc;

    public String getNoWebMail() {
        return nowebmail;
    }

    public int getOvps() {
        return ovps;
    }

    public int getPc() {
        return pc;
    }
}
