package be.weltedex;

/** What AGP would generate: the build's constants. */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "be.weltedex";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 224;
  public static final String VERSION_NAME = "2.2.4";
  /** The restaurant (workspace) this template build is made for. */
  public static final long WORKSPACE_ID = 1L;
  /** The ordering server; the system property weltedex.api.url points the app elsewhere. */
  public static final String API_URL = "http://127.0.0.1:8080/api/v1/";
}
