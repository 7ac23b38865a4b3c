/*
 * Runs a query on a repository's store when called, so it can be handed to an executor. It first
 * makes sure the store is open, then queries its DAO with the request id and the key and value
 * captured at construction.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class QueryCallable implements Callable
{
    public final DataRepository repository;
    public final QueryRequest request;
    public final String key;
    public final String value;
    public QueryCallable(DataRepository repository, QueryRequest request, String key, String value)
    {
        this.repository = repository;
        this.request = request;
        this.key = key;
        this.value = value;
    }

    public final Object call() throws Exception
    {
        DataRepository repository = this.repository;
        QueryRequest request = this.request;
        String key = this.key;
        String value = this.value;

        repository.store.ensureOpen();
        return repository.store.getDao().query(request.id, key, value);
    }


}
