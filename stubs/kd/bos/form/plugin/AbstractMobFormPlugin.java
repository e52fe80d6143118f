// Stand-in for the host platform: the base of a mobile form's plug-in.
package kd.bos.form.plugin;

public class AbstractMobFormPlugin extends AbstractFormPlugin {
}
