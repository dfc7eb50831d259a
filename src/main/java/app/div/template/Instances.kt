package app.div.template

/** Matched by [FirstInstanceFilter]. */
interface FirstInstance

/** Matched by [SecondInstanceFilter]. */
interface SecondInstance

/** Matched by [ThirdInstanceFilter]. */
interface ThirdInstance

/** Matched by [FourthInstanceFilter]. */
interface FourthInstance
