/*
 * Once a Parse fetch succeeds, the fetched object is deleted with deleteEventually; on any error
 * nothing is deleted. The typed done overload forwards to the untyped one, so both paths behave
 * the same.
 */
package app.callbacks;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

public final class DeleteEventuallyCallback implements GetCallback
{
    @Override
    public final void done(Object result, Throwable e)
    {
        ParseObject object = (ParseObject) result;

        if ((ParseException) e == null)
            object.deleteEventually();
    }

    public final void done(ParseObject result, ParseException e)
    {
        done((Object) result, (Throwable) e);
    }
}
