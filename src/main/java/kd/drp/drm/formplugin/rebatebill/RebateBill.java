/*
 * Declares only the public string constant OP_; the class has no other members or behaviour.
 */
package kd.drp.drm.formplugin.rebatebill;

public class RebateBill {

    public static final String OP_ = "";


}
