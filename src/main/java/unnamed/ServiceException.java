package unnamed;

/**
 * Service exception.
 *
 */
public final class ServiceException extends AppException
{
    /**
     * Fixed serial version for Java serialization.
     */
    private static final long serialVersionUID = 1L;


    /**
     * Instantiates a new service exception.
     *
     * @param detailMessage the detail message
     */
    public ServiceException(String detailMessage)
    {
        super(detailMessage);
    }


    /**
     * Instantiates a new service exception.
     *
     * @param detailMessage the detail message
     * @param throwable the throwable
     */
    public ServiceException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }


    /**
     * Instantiates a new service exception.
     *
     * @param throwable the throwable
     */
    public ServiceException(Throwable throwable)
    {
        super(throwable);
    }
}
