package kr.co.selrelix.mobile.fw.exception;

/**
 * 네트워크 연결 실패. 사용자에게 보일 메시지를 가진다.
 */
public class AGNetworkErrorException extends AGException {

	private static final String MESSAGE = "네트워크 연결이 원활하지 않습니다.\n연결 상태를 확인 후 다시 시도해 주십시오.";

	public AGNetworkErrorException() {
		super(MESSAGE);
	}

	public AGNetworkErrorException(Throwable e) {
		super(MESSAGE, e);
	}
}
