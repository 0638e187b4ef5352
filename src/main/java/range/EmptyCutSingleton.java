/*
 * Holds one shared empty multimap, built once over FrozenMap.empty() and exposed as INSTANCE.
 */
package range;

class EmptyCutSingleton extends FrozenSetMultimap {
    private EmptyCutSingleton() {
        super(FrozenMap.empty(), 0, null);
    }
    static final EmptyCutSingleton INSTANCE = new EmptyCutSingleton();

    @Override
    public FrozenMap asMap() {
        return super.asMap();
    }
}
