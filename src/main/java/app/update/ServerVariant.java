package app.update;

enum ServerVariant {
  vpuml, ag, lz;

  // Copies the values in this enum
  public static ServerVariant[] copyValues() {
    return values().clone();
  }

  // Returns the ServerVariant that has the given name.
  public static ServerVariant parse(String text) {
    // Throws IllegalArgumentException for names that do not match exactly.
    return Enum.valueOf(ServerVariant.class, text);
  }

}
