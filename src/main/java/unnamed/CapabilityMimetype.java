/*
 * Value holder for a mimetype with supported and available flags, whose equality and hash are
 * based on the mimetype alone.
 */
package unnamed;

public final class CapabilityMimetype {
    public final boolean supported;
    public String mimetype;
    public final boolean available;

    /**
     * Leaves mimetype null and both flags false.
     */
    public CapabilityMimetype()
    {
        this.supported = false;
        this.available = false;
    }

    public CapabilityMimetype(String mimetype, boolean supported, boolean available)
    {
        this.supported = supported;
        this.mimetype = mimetype;
        this.available = available;
    }

    /**
     * Only mimetype is compared, so instances that differ only in their flags are equal, and two
     * null mimetypes count as equal.
     */
    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        CapabilityMimetype other = (CapabilityMimetype) obj;
        if (mimetype == null)
        {
            if (other.mimetype != null)
            {
                return false;
            }
        }
        else if (!mimetype.equals(other.mimetype))
        {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Matches equals; a null mimetype gives 31 * 1 + 0 = 31.
        result = prime * result + ((mimetype == null) ? 0 : mimetype.hashCode());
        return result;
    }

    @Override
    public final String toString()
    {
        // The supported flag is not included.
        return "CapabilityServiceMimetype [mAvailable=" + available + ", mMimetype=" + mimetype + "]";
    }
}
