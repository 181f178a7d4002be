/*
 * Tables that map each Edition and ServerVariant ordinal to a case number counting up from 1,
 * built once in a static initializer.
 */
package app.update;

class EditionSwitchMap {

  /**
   * Indexed by ServerVariant ordinal: vpuml gives 1, ag gives 2 and lz gives 3; a slot that is
   * never set stays 0.
   */
  static final int[] $SwitchMap$app$update$ServerVariant;
  /**
   * The case numbers do not follow declaration order: modeler, at ordinal 3, maps to 1, and
   * enterprise, at ordinal 0, maps to 4.
   */
  static final int[] $SwitchMap$app$update$Edition = new int[Edition.copyValues().length];

  static {
    // Each assignment has its own guard, so a NoSuchFieldError for one constant leaves only that
    // slot at 0.
    try {
      $SwitchMap$app$update$Edition[Edition.modeler.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
      ;
    }
    try {
      $SwitchMap$app$update$Edition[Edition.standard.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
      ;
    }
    try {
      $SwitchMap$app$update$Edition[Edition.professional.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
      ;
    }
    try {
      $SwitchMap$app$update$Edition[Edition.enterprise.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
      ;
    }
    try {
      $SwitchMap$app$update$Edition[Edition.analyst.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
      ;
    }
    try {
      $SwitchMap$app$update$Edition[Edition.simulacian.ordinal()] = 6;
    } catch (NoSuchFieldError e) {
      ;
    }
    $SwitchMap$app$update$ServerVariant = new int[ServerVariant.copyValues().length];
    try {
      $SwitchMap$app$update$ServerVariant[ServerVariant.vpuml.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
      ;
    }
    try {
      $SwitchMap$app$update$ServerVariant[ServerVariant.ag.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
      ;
    }
    try {
      $SwitchMap$app$update$ServerVariant[ServerVariant.lz.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
      ;
    }
  }

}
