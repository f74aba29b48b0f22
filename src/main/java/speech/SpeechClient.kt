package speech

/**
 * <p>类说明：语音识别客户端，T 为其识别引擎
 *
 */
interface SpeechClient<T>
