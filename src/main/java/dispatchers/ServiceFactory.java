package dispatchers;

/**
 * Stands for kotlinx.coroutines' Android main-dispatcher factory (the coroutines library is not on
 * the class path): the one service entry that CallbackUtils.loadServices lists.
 */
public final class ServiceFactory {
}
