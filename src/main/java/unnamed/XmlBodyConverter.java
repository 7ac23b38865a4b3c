package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;

import kotlin.text.Charsets;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * A {@link BodyConverter} which uses Simple xml to convert response bodies into objects of the
 * given type.
 */
public final class XmlBodyConverter<T> implements BodyConverter
{
  /**
   * Converts an HTTP body to the given type with a Simple XML serializer, closing the body
   * afterwards.
   */
  public final Class<T> type;
  public final Serializer serializer;
  public final boolean strict;

  /** Create a new xml response body converter. */
  public XmlBodyConverter(Class<T> v, Persister ser, boolean strictMode)
  {
    this.type = v;
    this.serializer = ser;
    this.strict = strictMode;
  }

  @Override
  public final Object convert(Object value) throws IOException
  {
   HttpBody originalBody = (HttpBody) value;
    Class<T> type = this.type;

    try
    {
      // Reuse the body's reader or create one with the body's charset
      HttpBody.CharsetReader reader = originalBody.reader;
      // The reader is cached on the body, so later reads reuse it.
      if (reader == null)
      {
        ByteSource source = originalBody.source();
        ContentType contentType = originalBody.contentType();
        Charset charset;
        // Falls back to UTF-8 when there is no content type or it names no charset.
        if (contentType == null || (charset = contentType.charset(Charsets.UTF_8)) == null)
        {
          charset = Charsets.UTF_8;
        }
        reader = new HttpBody.CharsetReader(source, charset);
        originalBody.reader = reader;
      }
      // In strict mode, XML that does not match the type fails instead of being skipped.
      T valueNew = serializer.read(type, reader, strict);

      // A null result is treated as a failure rather than returned.
      if (valueNew != null)
      {
        return valueNew;
      }
      else
      {
        throw new IllegalStateException("Could not deserialize body as " + type);
      }
    }
    catch (RuntimeException | IOException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
    finally
    {
      //closes the response body
      originalBody.close();
    }
  }
}
