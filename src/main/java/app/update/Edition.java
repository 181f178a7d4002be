/*
 * Product editions; parse accepts only exact constant names and throws IllegalArgumentException
 * for any other name.
 */
package app.update;

enum Edition {
  enterprise, professional, standard, modeler, simulacian, analyst;

  public static Edition[] copyValues() {
    return values().clone();
  }

  public static Edition parse(String text) {
    return Enum.valueOf(Edition.class, text);
  }

}
