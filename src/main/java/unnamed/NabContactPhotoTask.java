package unnamed;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.List;

/**
 * Task for contact photo requests.
 */
public abstract class NabContactPhotoTask extends BaseTask
{
	// Requests data list. Every request contains a contact id and a photo path.
	public List<RequestData> requests;

	/**
	 * Request data class to hold the associated info.
	 */
	public static final class RequestData
	{
		public final long contactId;
		public final FileStorePath path;

		/**
		 * Constructor.
		 *
		 * @param contactId contact id.
		 * @param path photo path.
		 */
		public RequestData(long contactId, FileStorePath path)
		{
			this.contactId = contactId;
			this.path = path;
		}

		@Override
		public boolean equals(Object o)
		{
			if (this == o) return true;
			if (null == o || getClass() != o.getClass()) return false;
			RequestData that = (RequestData) o;
			// Equality uses only contactId, so two requests for the same contact with different
			// paths count as equal.
			return contactId == that.contactId;
		}

		@Override
		public int hashCode()
		{
			// Folds the two halves of the long together, matching Long.hashCode.
			return (int) (contactId ^ (contactId >>> 32));
		}

		@Override
		public String toString()
		{
			return "RequestData{" +
				"contactId=" + contactId +
				", path=" + path +
				'}';
		}
	}

	/**
	 * Constructor. Always fails with a {@link NullPointerException}.
	 *
	 */
	public NabContactPhotoTask()
	{
		// Always throws once the superclass has been built, so no instance can come from this
		// constructor.
		super(null);
		throw null;
	}
	/**
	 * Constructor.
	 *
	 * @param completionListener an object implementing the completion observer {@link TaskCompletionListener}.
	 */
	public NabContactPhotoTask(final TaskCompletionListener completionListener)
	{
		super(completionListener);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (null == obj)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NabContactPhotoTask other = (NabContactPhotoTask) obj;
		// Throws if requests is still null, and the same holds for hashCode.
		return requests.equals(other.requests);
	}

	@Override
	public int hashCode()
	{
		return requests.hashCode();
	}

	@Override
	public String toString()
	{
		return "NABContactPhotoTask [mRequestsData=" + requests + "]";
	}
}
