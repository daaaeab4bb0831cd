package e.f.net;

/**
 * A request whose URL may be a template with placeholders.
 */
public abstract class TemplatedRequest<T> extends BaseRequest<T> {

  public final String first;
  public final String second;
  public final String third;

  public TemplatedRequest(String first, String second, String third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  /** Fills the {OPTDOMAIN} placeholder, as the search-suggestion request does by hand. */
  public String resolveUrlTemplate(String template) {
    return template == null ? null : template.replaceAll("\\{OPTDOMAIN\\}", "www.provider.example");
  }
}
