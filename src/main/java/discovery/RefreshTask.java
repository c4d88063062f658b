package discovery;

/**
 * Runnable that asks the registrar to announce its records.
 */
public final class RefreshTask implements Runnable {
	public final RegistrarClient registrar;
	/**
	 * The only constructor sets this to false, so announceRecords always gets false.
	 */
	public final boolean sameAccount;

	@Override
	public void run() {
		this.registrar.announceRecords(sameAccount);
	}

    public RefreshTask(RegistrarClient client) {
        this.registrar = client;
        this.sameAccount = false;
    }
}
