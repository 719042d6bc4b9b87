/*
 * IOException thrown for failed HTTP requests, carrying either a message built from a status code
 * or a given message; every constructor passes a null cause.
 */
package requests;

import app.callbacks.CallbackUtils;

import java.io.IOException;

public final class HttpException
  extends IOException
{
  public HttpException(int statusCode)
  {
    super(CallbackUtils.concatInt("Http request failed with status code: ", statusCode), null);
  }
  
  public HttpException(String message)
  {
    super(message, null);
  }
  
  public HttpException(String message, int statusCode)
  {
    super(message, null);
  }
}
